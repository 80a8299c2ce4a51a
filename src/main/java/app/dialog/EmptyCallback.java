/*
 * Declares no methods; ExitAppDialog instantiates a same-named type imported from another package,
 * not this interface.
 */
package app.dialog;

public interface EmptyCallback {

}
