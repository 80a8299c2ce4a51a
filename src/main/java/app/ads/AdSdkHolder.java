/*
 * Lazily created singleton, built through its nested holder class, that starts app-open ad loads
 * for the shared AdController. Loading is skipped when ad_free is set, when the daily click count
 * in MMKV exceeds its limit, when a load is in flight, or when an ad is still available.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.tencent.mmkv.MMKV;

import app.common.FirebaseUtil;
import app.common.MedicationUtils;

public final class AdSdkHolder {

    private AdSdkHolder() {
        HeartRateApp.instance.getApplicationContext();
    }


    public static final class Holder {
        public static final AdSdkHolder INSTANCE = new AdSdkHolder();
    }

    public void loadOpenAd() {
        AdController controller = AdController.AdControllerHolder.instance;
        Log.d("ManagerOpenAd", "load start");
        if (!MMKV.defaultMMKV().decodeBool("ad_free", false)) {
            Log.d("ManagerOpenAd", "load start ad");
            // The click count resets to 0 when the stored click time is not today, so the limit
            // applies per day.
            if (!MedicationUtils.isSameDay(MMKV.defaultMMKV().decodeLong("rate_click_time", 0L))) {
                MMKV.defaultMMKV().encode("rate_click_t_count", 0);
            }
            if (MMKV.defaultMMKV().decodeInt("rate_click_t_count", 0) <= MMKV.defaultMMKV().decodeInt("limits_click_max", 4)
                    && !controller.loading && !controller.isAdAvailable()) {
                // Set before the request so a second call made while it is pending takes the
                // return branch.
                controller.loading = true;
                if (MMKV.defaultMMKV().decodeBool("new_open_load", true)) {
                    FirebaseUtil.logClickEvent("new_lanunch_request_total");
                    MMKV.defaultMMKV().encode("new_open_load", false);
                }
                FirebaseUtil.logClickEvent("ad_open_query");
                AdController.lastRequestTime = System.currentTimeMillis();
                AppOpenAd.load(HeartRateApp.instance.getApplicationContext(), "YOUR_OPEN_AD_UNIT_ID", new AdRequest.Builder().build(), controller.loadCallback);
            } else {
                Log.d("ManagerOpenAd", "load return");
            }
        }
    }
}
