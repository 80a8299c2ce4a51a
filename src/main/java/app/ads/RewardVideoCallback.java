/*
 * Relays full-screen events of one rewarded ad into the RewardVideoManager it was built with.
 * Dismissal and failure both drop the manager's ad, so isAdAvailable turns false. Dismissal also
 * clears the static isShowing flag and reports true to showResultListener, while failure reports
 * false. Showing sets isShowing and calls showListener.onClosed.
 */
package app.ads;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class RewardVideoCallback extends FullScreenContentCallback {

    /**
     * Manager whose fields this callback reads and writes; showAd builds a new callback around it
     * for each show.
     */
    public final RewardVideoManager manager;

    public RewardVideoCallback(RewardVideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("ManagerRewardVideo", "setFullScreenContentCallback: onAdDismissedFullScreenContent()");
        // With the ad cleared, the next showAd call finds nothing to show and starts a new load
        // instead.
        manager.rewardedAd = null;
        RewardVideoManager.isShowing = false;
        if (manager.showResultListener != null) {
            manager.showResultListener.onResult(true);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        Log.d("ManagerRewardVideo", "setFullScreenContentCallback: onAdFailedToShowFullScreenContent()");
        manager.rewardedAd = null;
        if (manager.showResultListener != null) {
            manager.showResultListener.onResult(false);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("ManagerRewardVideo", "setFullScreenContentCallback: onAdShowedFullScreenContent()");
        RewardVideoManager.isShowing = true;
        if (manager.showListener != null) {
            manager.showListener.onClosed();
        }
    }
}
