/*
 * An empty package-private class with no members.
 */
package com.syroZo;

class CursorSource {
}
