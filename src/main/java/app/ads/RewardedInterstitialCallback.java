/*
 * Relays full-screen events of a rewarded interstitial into its RewardedInterstitialManager.
 * Dismissal clears the held ad and the static isShowing flag, notifies dismissListener, then asks
 * the manager to load the next ad. Failure to show clears the ad and notifies failListener without
 * reloading. Showing sets isShowing and calls showListener.onClosed.
 */
package app.ads;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardedInterstitialCallback extends FullScreenContentCallback {

    public final RewardedInterstitialManager manager;

    public RewardedInterstitialCallback(RewardedInterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("ManagerRewardedInterAd", "show() onAdDismissedFullScreenContent");
        manager.rewardedInterstitialAd = null;
        RewardedInterstitialManager.isShowing = false;
        if (manager.dismissListener != null) {
            manager.dismissListener.onAdEvent();
        }
        // Runs after the ad is cleared, so isAdAvailable is false and the load is not skipped,
        // unless a load is already running or an MMKV flag blocks it.
        manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        Log.d("ManagerRewardedInterAd", "show() onAdFailedToShowFullScreenContent ==" + adError.getMessage());
        manager.rewardedInterstitialAd = null;
        if (manager.failListener != null) {
            manager.failListener.onCancel();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("ManagerRewardedInterAd", "show() onAdShowedFullScreenContent");
        RewardedInterstitialManager.isShowing = true;
        if (manager.showListener != null) {
            manager.showListener.onClosed();
        }
    }
}
