package app.ads;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Reacts to full-screen events of a rewarded ad by updating the manager's ad and isShowing state.
 */
public final class RewardVideoCallback extends q5.e_2 {

    public final RewardVideoManager manager;

    public RewardVideoCallback(RewardVideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void a() {
    }

    /**
     * On dismissal the ad is cleared so it is not shown twice, isShowing is reset, and the result
     * is reported as true.
     */
    @Override
    public void b() {
        Log.d("ManagerRewardVideo", "setFullScreenContentCallback: onAdDismissedFullScreenContent()");
        manager.rewardedAd = null;
        RewardVideoManager.isShowing = false;
        if (manager.showResultListener != null) {
            manager.showResultListener.onShowFinished(true);
        }
    }

    /**
     * A show failure clears the ad and reports false, but leaves isShowing unchanged.
     */
    @Override
    public void d(@NonNull q5.b_2 adError) {
        Log.d("ManagerRewardVideo", "setFullScreenContentCallback: onAdFailedToShowFullScreenContent()");
        manager.rewardedAd = null;
        if (manager.showResultListener != null) {
            manager.showResultListener.onShowFinished(false);
        }
    }

    @Override
    public void g() {
        Log.d("ManagerRewardVideo", "setFullScreenContentCallback: onAdShowedFullScreenContent()");
        // This static flag is shared by every RewardVideoManager.
        RewardVideoManager.isShowing = true;
        if (manager.showListener != null) {
            manager.showListener.onAdShown();
        }
    }
}
