package app.ads;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Reacts to full-screen events of a rewarded interstitial and keeps the manager's state in step
 * with them.
 */
public final class RewardedInterstitialCallback extends q5.e_2 {

    public final RewardedInterstitialManager manager;

    public RewardedInterstitialCallback(RewardedInterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void a() {
    }

    @Override
    public void e() {
    }

    @Override
    public void b() {
        Log.d("ManagerRewardedInterAd", "show() onAdDismissedFullScreenContent");
        // Clears the ad so it is not reused, then calls loadAd so the next ad is fetched after
        // dismissal.
        manager.rewardedInterstitialAd = null;
        RewardedInterstitialManager.isShowing = false;
        if (manager.dismissListener != null) {
            manager.dismissListener.onDismissed();
        }
        manager.loadAd();
    }

    @Override
    public void d(@NonNull q5.b_2 adError) {
        Log.d("ManagerRewardedInterAd", "show() onAdFailedToShowFullScreenContent ==" + adError.b);
        // A failed show clears the ad but does not reload it or reset isShowing.
        manager.rewardedInterstitialAd = null;
        if (manager.failListener != null) {
            manager.failListener.onShowFailed();
        }
    }

    @Override
    public void g() {
        Log.d("ManagerRewardedInterAd", "show() onAdShowedFullScreenContent");
        RewardedInterstitialManager.isShowing = true;
        if (manager.showListener != null) {
            manager.showListener.onAdShown();
        }
    }
}
