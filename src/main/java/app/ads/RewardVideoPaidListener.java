package app.ads;

import androidx.annotation.NonNull;

import app.sdk.nf;

/**
 * Calls the manager's reward listener whenever this callback receives a value.
 */
public final class RewardVideoPaidListener implements q5.p {
    public final RewardVideoManager manager;

    public RewardVideoPaidListener(RewardVideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void b(@NonNull nf adValue) {
        // Does nothing when no reward listener is set.
        if (manager.rewardListener != null) {
            manager.rewardListener.onReward();
        }
    }
}
