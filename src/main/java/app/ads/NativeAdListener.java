package app.ads;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;

/**
 * The native-ad load listener of AdManager: a failed load ends the request; a closed ad runs the
 * screen's AdListener.
 */
public final class NativeAdListener extends com.google.android.gms.ads.AdListener {
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        Log.d("ManagerNativeAd", "load: onAdFailedToLoad == " + loadAdError.getMessage());
        // It goes through the singleton, so it serves only that one AdManager.
        AdManager manager = AdManager.AdManagerHolder.instance;
        manager.loading = false;
        // adReady is also cleared, so loadBanner shows nothing until a later load succeeds.
        manager.adReady = false;
    }

    @Override
    public void onAdClosed() {
        AdListener listener = AdManager.AdManagerHolder.instance.adListener;
        if (listener != null) {
            listener.onClosed();
        }
    }
}
