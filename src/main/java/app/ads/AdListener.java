/*
 * Single-method callback used to signal that an ad has closed.
 */
package app.ads;

public interface AdListener {
    void onClosed();
}
