/*
 * Reports each paid event of one native ad to RevenueReporter, tagged "Native" with the fixed unit
 * id. The ad is captured at construction, so the report names that ad's source even after the
 * manager has moved on.
 */
package app.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Reports the revenue of a shown native ad, like the rewarded paid listeners.
 */
public final class NativeAdPaidListener implements OnPaidEventListener {
    public final AdManager manager;
    public final NativeAd nativeAd;

    public NativeAdPaidListener(AdManager manager, NativeAd nativeAd) {
        this.manager = manager;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        String adName = "";
        // Both levels are checked, so an ad with no response info is reported under "Unknow".
        if (nativeAd.getResponseInfo() != null && nativeAd.getResponseInfo().getLoadedAdapterResponseInfo() != null) {
            adName = nativeAd.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
        }
        if (TextUtils.isEmpty(adName)) {
            adName = "Unknow";
        }
        // The constant unit id is reported here, not one read from the ad.
        RevenueReporter.Holder.INSTANCE.reportAdRevenue("Native", adName, "", AdManager.AD_UNIT_ID,
                adValue.getValueMicros(), adValue.getCurrencyCode());
    }
}
