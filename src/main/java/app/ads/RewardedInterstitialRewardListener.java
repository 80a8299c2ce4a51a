package app.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Logs an impression for a rewarded interstitial when a reward item arrives.
 */
public final class RewardedInterstitialRewardListener implements q5.o_2 {

    public final RewardedInterstitialManager manager;
    public final String placement = "";

    public RewardedInterstitialRewardListener(RewardedInterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(@NonNull q5.i_2 rewardItem) {
        String adName = "";
        // Reads manager.rewardedInterstitialAd, so it must still be set when this runs.
        if (manager.rewardedInterstitialAd.b().c != null) {
            adName = manager.rewardedInterstitialAd.b().c.a.v;
        }
        // A missing or empty name is logged as "Unknow"; placement is always the empty string.
        if (TextUtils.isEmpty(adName)) {
            adName = "Unknow";
        }
        AdImpressionEventLogger.Holder.instance.logImpression("Rewarded Interstitial", adName,
                placement,
                manager.rewardedInterstitialAd.a(), rewardItem.b, rewardItem.a);
    }
}
