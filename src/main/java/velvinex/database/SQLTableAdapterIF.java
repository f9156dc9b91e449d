/*
 * Declares a public interface with no methods.
 */
package velvinex.database;

public interface SQLTableAdapterIF {

}
