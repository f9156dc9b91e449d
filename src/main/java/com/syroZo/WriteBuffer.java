/*
 * Declares a package-private class in the engine package with no members.
 */
package com.syroZo;

class WriteBuffer {
}
