/*
 * Passes the SDK's earned-reward event to the manager's current reward listener, if one is set;
 * the reward item itself is not read.
 */
package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Calls the manager's reward listener when the user earns a reward.
 */
public final class RewardVideoEarnedRewardListener implements OnUserEarnedRewardListener {
    public final RewardVideoManager manager;

    public RewardVideoEarnedRewardListener(RewardVideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        if (manager.rewardListener != null) {
            manager.rewardListener.onReward();
        }
    }
}
