package app.ads;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Runs when the user earns a reward. It logs the amount, then notifies the manager's listener
 * through onReward.
 */
public final class RewardedInterstitialEarnedRewardListener implements OnUserEarnedRewardListener {

    public RewardedInterstitialEarnedRewardListener(RewardedInterstitialManager rewardedInterstitialManager) {
        manager = rewardedInterstitialManager;
    }

    /**
     * Held for this listener's lifetime. Only its rewardListener field is read, once for each
     * earned reward.
     */
    public final RewardedInterstitialManager manager;

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // A null reward logs an amount of 0. The listener is notified either way.
        int amount = rewardItem != null ? rewardItem.getAmount() : 0;
        // This is logged before the listener runs, so the amount shows up in the log even when no
        // listener is set.
        Log.d("ManagerRewardedInterAd", "show() onUserEarnedReward ==" + amount);
        // The listener is read at call time, so a later set or clear takes effect. Null means
        // nobody is notified.
        RewardListener listener = manager.rewardListener;
        if (listener != null) {
            listener.onReward();
        }
    }
}
