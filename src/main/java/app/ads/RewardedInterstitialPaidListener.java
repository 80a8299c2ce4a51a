/*
 * Forwards each paid event of a rewarded interstitial to RevenueReporter. It labels the event with
 * the ad source name from the manager's current ad, or "Unknow" when none is given, and adds the
 * ad unit, micro value and currency.
 */
package app.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Reports the revenue of a shown rewarded interstitial.
 */
public final class RewardedInterstitialPaidListener implements OnPaidEventListener {

    public final RewardedInterstitialManager manager;
    public final String placement = "";

    public RewardedInterstitialPaidListener(RewardedInterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        String adName = "";
        // Reads manager.rewardedInterstitialAd when the event fires, so that ad must still be set
        // then; dismissal clears it.
        if (manager.rewardedInterstitialAd.getAdInfo().getLoadedAdapterResponseInfo() != null) {
            adName = manager.rewardedInterstitialAd.getAdInfo().getLoadedAdapterResponseInfo().getAdSourceName();
        }
        if (TextUtils.isEmpty(adName)) {
            adName = "Unknow";
        }
        RevenueReporter.Holder.INSTANCE.reportAdRevenue("Rewarded Interstitial", adName,
                placement,
                manager.rewardedInterstitialAd.getAdUnitId(), adValue.getValueMicros(), adValue.getCurrencyCode());
    }
}
