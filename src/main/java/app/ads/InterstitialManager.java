/*
 * Holds one interstitial ad for the app, loaded through the Google Mobile Ads SDK and shown on
 * request. loadAd starts a request only when ads are not disabled, the daily click count is within
 * its limit, nothing is loading and no fresh ad is held. loadListener stores the result, clears
 * loading and logs analytics events. showAd checks ad_free, the activity, freshness and the
 * minimum gap, and when it cannot show it calls failCallback and may request a new load. The three
 * callbacks are public fields that callers assign before calling showAd.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.tencent.mmkv.MMKV;

import app.common.FirebaseUtil;
import app.common.MedicationUtils;

public final class InterstitialManager {
    /**
     * Set when a request starts; the first successful load subtracts it from lastLoadTime to
     * bucket the load duration.
     */
    public static long lastRequestTime;
    public static long lastLoadTime;
    public static long lastShowTime;
    public static boolean interFlag = false;

    public static final class InterstitialManagerHolder {
        public static final InterstitialManager INSTANCE = new InterstitialManager();
    }

    public InterstitialAd ad;
    /**
     * True between a request and either load callback; loadAd returns early while it is set.
     */
    public boolean loading = false;

    public AdListener dismissCallback;

    public AdCallback shownCallback;

    public CancelCallback failCallback;

    public InterstitialAdLoadCallback loadListener = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Clearing loading and ad here lets the next loadAd call request again.
            loading = false;
            ad = null;
            Log.d("ManagerInterAd", "load: onAdFailedToLoad == LoadAdError==" + loadAdError.getMessage());
            if (MMKV.defaultMMKV().decodeBool("new_inter", true)) {
                FirebaseUtil.logClickEvent("new_int_request_fail");
                MMKV.defaultMMKV().encode("new_inter", false);
            }
            FirebaseUtil.logClickEvent("int_request_fail");
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            ad = interstitialAd;
            loading = false;
            // Starts the one-hour window that isAdAvailable checks.
            lastLoadTime = System.currentTimeMillis();
            Log.d("ManagerInterAd", "load: onAdLoaded == success");
            // new_inter stays true until the first load result, success or failure, so only a
            // first load that succeeds is timed.
            if (MMKV.defaultMMKV().decodeBool("new_inter", true)) {
                String logEventName;
                long duration = lastLoadTime - lastRequestTime;
                // Buckets by whole seconds with exclusive lower bounds: 4500 ms gives
                // first_inter_duration_5, exactly 1000 ms gives _1, and anything above 15000 ms
                // gives the over15 name.
                if (duration > 15000) {
                    logEventName = "first_inter_duration_over15";
                } else if (duration > 14000) {
                    logEventName = "first_inter_duration_15";
                } else if (duration > 13000) {
                    logEventName = "first_inter_duration_14";
                } else if (duration > 12000) {
                    logEventName = "first_inter_duration_13";
                } else if (duration > 11000) {
                    logEventName = "first_inter_duration_12";
                } else if (duration > 10000) {
                    logEventName = "first_inter_duration_11";
                } else if (duration > 9000) {
                    logEventName = "first_inter_duration_10";
                } else if (duration > 8000) {
                    logEventName = "first_inter_duration_9";
                } else if (duration > 7000) {
                    logEventName = "first_inter_duration_8";
                } else if (duration > 6000) {
                    logEventName = "first_inter_duration_7";
                } else if (duration > 5000) {
                    logEventName = "first_inter_duration_6";
                } else if (duration > 4000) {
                    logEventName = "first_inter_duration_5";
                } else if (duration > 3000) {
                    logEventName = "first_inter_duration_4";
                } else if (duration > 2000) {
                    logEventName = "first_inter_duration_3";
                } else if (duration > 1000) {
                    logEventName = "first_inter_duration_2";
                } else {
                    logEventName = "first_inter_duration_1";
                }
                FirebaseUtil.logClickEvent(logEventName);
                FirebaseUtil.logClickEvent("new_int_request_success");
                MMKV.defaultMMKV().encode("new_inter", false);
            }
            FirebaseUtil.logClickEvent("int_request_success");
        }
    };

    public void loadAd() {
        Log.d("ManagerInterAd", "load start");
        if (MMKV.defaultMMKV().decodeBool("ad_free", false)) {
            return;
        }
        Log.d("ManagerInterAd", "load start ad");
        // Resets the click count when the stored click time is not today, making limits_click_max
        // a daily cap; a count equal to the cap still loads.
        if (!MedicationUtils.isSameDay(MMKV.defaultMMKV().decodeLong("rate_click_time", 0L))) {
            MMKV.defaultMMKV().encode("rate_click_t_count", 0);
        }
        if (MMKV.defaultMMKV().decodeInt("rate_click_t_count", 0) > MMKV.defaultMMKV().decodeInt("limits_click_max", 4)) {
            Log.d("ManagerInterAd", "load return");
            return;
        }
        /**
         * 广告正在加载不再重写加载
         */
        if (loading) {
            Log.d("ManagerInterAd", "load return");
            return;
        }
        /**
         * 广告可用直接返回
         */
        if (isAdAvailable()) {
            Log.d("ManagerInterAd", "load return");
            return;
        }
        loading = true;
        // The flag is only read here, so every request before the first result logs
        // new_int_request_total.
        if (MMKV.defaultMMKV().decodeBool("new_inter", true)) {
            FirebaseUtil.logClickEvent("new_int_request_total");
        }
        FirebaseUtil.logClickEvent("int_request_total");
        lastRequestTime = System.currentTimeMillis();
        InterstitialAd.load(HeartRateApp.instance.getApplicationContext(), "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), loadListener);
    }

    /**
     * 广告是否可以使用
     * 无数据不可用
     * 1小时后广告不可用
     *
     * @return
     */
    public boolean isAdAvailable() {
        // Example: an ad loaded 59 minutes ago is usable, one loaded exactly 60 minutes ago is
        // not, since 3600000 ms is one hour and the comparison is strict.
        return ad != null && (System.currentTimeMillis() - lastLoadTime < 3600000);
    }


    /**
     * 展示插屏广告
     *
     * @param activity
     */
    public void showAd(Activity activity, boolean withMinimumGap) {
        // Each refusal path calls failCallback once so callers can reset their state; ad_free also
        // discards any held ad without reloading.
        if (MMKV.defaultMMKV().decodeBool("ad_free", false)) {
            if (null != failCallback) {
                failCallback.onCancel();
            }
            this.ad = null;
            return;
        }
        // A null activity drops the ad and starts a fresh load.
        if (activity == null) {
            if (null != failCallback) {
                failCallback.onCancel();
            }
            Log.d("ManagerInterAd", "showAd: !isAdAvailable()==return");
            this.ad = null;
            loadAd();
            return;
        }
        if (isAdAvailable()) {
            if (withMinimumGap) {
                // With the gap check on, a show within 8000 ms of lastShowTime is refused, but the
                // ad is kept for later.
                if (System.currentTimeMillis() - lastShowTime < 8000) {
                    if (null != failCallback) {
                        failCallback.onCancel();
                    }
                    return;
                }
            }
            if (ad != null) {
                // New content and paid-event callbacks wrapping this manager are attached on every
                // show.
                ad.setFullScreenContentCallback(new InterstitialAdCallback(this));
                ad.setOnPaidEventListener(new InterstitialPaidListener(this));
                ad.show(activity);
            }
            return;
        }
        if (null != failCallback) {
            failCallback.onCancel();
        }
        Log.d("ManagerInterAd", "showAd: !isAdAvailable()==return");
        // An expired or missing ad is dropped and a reload attempted, though loadAd may still
        // return early.
        this.ad = null;
        loadAd();
    }

}
