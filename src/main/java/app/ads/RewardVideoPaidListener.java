/*
 * Reads the manager's current ad when each paid event fires and takes its ad source name from the
 * loaded adapter info. It forwards that name, the ad unit, the micro value and the currency to
 * RevenueReporter.
 */
package app.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Reports the revenue of a shown rewarded ad.
 */
public final class RewardVideoPaidListener implements OnPaidEventListener {

    public final RewardVideoManager manager;
    public final String placement = "";

    public RewardVideoPaidListener(RewardVideoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        String adName = "";
        // Reads manager.rewardedAd at event time, so the ad must still be set then. Missing
        // adapter info or an empty name falls back to "Unknow".
        if (manager.rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo() != null) {
            adName = manager.rewardedAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
        }
        if (TextUtils.isEmpty(adName)) {
            adName = "Unknow";
        }
        // getValueMicros is in millionths of the currency unit, so 1500 means 0.0015.
        RevenueReporter.Holder.INSTANCE.reportAdRevenue("Rewarded", adName,
                placement,
                manager.rewardedAd.getAdUnitId(), adValue.getValueMicros(), adValue.getCurrencyCode());

    }
}
