package app.ads;

/**
 * One ad event for the screen that set it (an ad shown, closed, finished or skipped).
 */
public interface AdCallback {
    /**
     * It takes no arguments, so one callback cannot tell which event ran it.
     */
    void onAdEvent();
}
