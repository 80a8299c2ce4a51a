package app.ads;

/**
 * Runs when an ad show is cancelled or fails, so the caller can go on without it.
 */
public interface CancelCallback {
    /**
     * Runs for shows that were skipped or refused, and for ads that failed to display.
     */
    void onCancel();
}
