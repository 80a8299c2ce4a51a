/*
 * Forwards the full-screen events of InterstitialManager's current interstitial to the callbacks
 * stored on the manager. Both the dismiss and the failure paths clear the ad and start a new load,
 * so a later show never reuses a spent ad.
 */
package app.ads;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Full-screen events of InterstitialManager's interstitial, passed on to the caller's callbacks.
 */
public final class InterstitialAdCallback extends FullScreenContentCallback {
    public final InterstitialManager manager;

    public InterstitialAdCallback(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("ManagerInterAd", "onAdDismissedFullScreenContent");
        // Cleared before the callback runs, so a callback that tries to show again finds no ad.
        manager.ad = null;
        if (manager.dismissCallback != null) {
            manager.dismissCallback.onClosed();
        }
        manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        Log.d("ManagerInterAd", "onAdFailedToShowFullScreenContent == " + adError.getMessage());
        // The failure callback, not the dismiss callback, runs here, so a caller waiting only for
        // onClosed is not told.
        manager.ad = null;
        if (manager.failCallback != null) {
            manager.failCallback.onCancel();
        }
        manager.loadAd();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Starts the 8 s minimum gap that showAd checks.
        InterstitialManager.lastShowTime = System.currentTimeMillis();
        if (manager.shownCallback != null) {
            manager.shownCallback.onAdEvent();
        }
    }
}
