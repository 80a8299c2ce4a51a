package app.ads;

public interface RewardListener {
    /**
     * RewardListener2 calls this when the user earns a reward.
     */
    void onReward();
}
