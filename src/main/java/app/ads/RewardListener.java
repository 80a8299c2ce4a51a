package app.ads;

public interface RewardListener {
    /**
     * RewardedInterstitialEarnedRewardListener calls this when the user earns a reward.
     */
    void onReward();
}
