package app.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Calls the manager's reward listener whenever this callback receives a value.
 */
public final class RewardVideoPaidListener implements OnUserEarnedRewardListener {
    public final RewardVideoManager manager;

    public RewardVideoPaidListener(RewardVideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem adValue) {
        // Does nothing when no reward listener is set.
        if (manager.rewardListener != null) {
            manager.rewardListener.onReward();
        }
    }
}
