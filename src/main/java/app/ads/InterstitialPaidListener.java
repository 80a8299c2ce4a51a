/*
 * Reports each paid event of the manager's current interstitial to RevenueReporter, tagged
 * "Interstitial", with the ad source name or "Unknow" when none is given.
 */
package app.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

/**
 * Reports the revenue of a shown interstitial, like RewardVideoPaidListener.
 */
public final class InterstitialPaidListener implements OnPaidEventListener {
    public final InterstitialManager manager;

    public InterstitialPaidListener(InterstitialManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        String adName = "";
        if (manager.ad.getResponseInfo().getLoadedAdapterResponseInfo() != null) {
            adName = manager.ad.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
        }
        if (TextUtils.isEmpty(adName)) {
            adName = "Unknow";
        }
        // The value is passed on in micros together with its currency code, without conversion.
        RevenueReporter.Holder.INSTANCE.reportAdRevenue("Interstitial", adName, "",
                manager.ad.getAdUnitId(), adValue.getValueMicros(), adValue.getCurrencyCode());
    }
}
