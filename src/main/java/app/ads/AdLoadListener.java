package app.ads;

/**
 * Reports one of two outcomes: a failure or a completed show.
 */
public interface AdLoadListener {
    void onFailed();

    void onShowed();
}
