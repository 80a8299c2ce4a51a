/*
 * Callback that delivers a single boolean result to its caller.
 */
package app.ads;

public interface AdStateListener {
    void onResult(boolean result);
}
