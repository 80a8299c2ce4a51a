package app.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Logs an impression for a rewarded ad when a reward item arrives.
 */
public final class RewardVideoRewardListener implements q5.o_2 {

    public final RewardVideoManager manager;
    public final String placement = "";

    public RewardVideoRewardListener(RewardVideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(@NonNull q5.i_2 rewardItem) {
        String adName = "";
        // Reads manager.rewardedAd, which must still be set when this callback runs.
        if (manager.rewardedAd.b().c != null) {
            adName = manager.rewardedAd.b().c.a.v;
        }
        // A missing or empty name is logged as "Unknow".
        if (TextUtils.isEmpty(adName)) {
            adName = "Unknow";
        }
        AdImpressionEventLogger.Holder.instance.logImpression("Rewarded", adName,
                placement,
                manager.rewardedAd.a(), rewardItem.b, rewardItem.a);

    }
}
