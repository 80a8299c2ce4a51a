package app.ads;

/**
 * Reports the outcome of a load: success or failure.
 */
public interface AdLoadListener {
    void onLoadSuccess();

    void onLoadFailed();
}
