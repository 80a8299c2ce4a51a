/*
 * Three entry points share one flow: install close, shown and cancel callbacks on the
 * InterstitialManager singleton, then call showAd with the minimum-gap check on. They differ in
 * gating: one shows only on every Nth call counted in BaseActivity.interAdCount, one shows
 * unconditionally, and one also logs a one-time first-result event kept in MMKV. Because the
 * handlers sit on the shared manager, whichever method ran last owns them for any pending result.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.zalvonex.ratatrack.daykeep.BaseActivity;
import com.tencent.mmkv.MMKV;

import app.common.FirebaseUtil;

/**
 * Shows interstitials through the shared InterstitialManager. All three of its callbacks are
 * replaced before every show.
 */
public final class ActivityTransition {

    /**
     * Cleared when an ad closes and set on cancel; being static, it is shared by all three
     * methods.
     */
    public static boolean isShowingInter = false;

    /**
     * 插屏
     * 计数达到 inter_count_limit 的倍数时显示一次插屏
     *
     * @param activity
     */
    public static void showInterAds(Activity activity) {
        Log.e("InterAdsUtils", "showInterAds: 1");
        BaseActivity.interAdCount++;
        Log.e("InterAdsUtils", "getCount: " + BaseActivity.interAdCount);
        // With the default limit of 2, calls 1, 2, 3, 4 show on 2 and 4; the stored limit must be
        // nonzero or the modulo throws ArithmeticException.
        if ((BaseActivity.interAdCount % MMKV.defaultMMKV().decodeInt("inter_count_limit", 2)) == 0) {
            Log.e("InterAdsUtils", "showInterAds: 2======");
            InterstitialManager.InterstitialManagerHolder.INSTANCE.dismissCallback = new AdListener() {
                @Override
                public void onClosed() {
                    isShowingInter = false;
                }
            };
            InterstitialManager.InterstitialManagerHolder.INSTANCE.shownCallback = new AdCallback() {
                @Override
                public void onAdEvent() {

                }
            };
            InterstitialManager.InterstitialManagerHolder.INSTANCE.failCallback = new CancelCallback() {

                @Override
                public void onCancel() {
                    // Setting the counter to -1 makes the next showInterAds increment it to 0, and
                    // 0 modulo any nonzero limit is 0, so that call tries to show an ad.
                    BaseActivity.interAdCount = -1;
                    isShowingInter = true;
                }
            };
            InterstitialManager.InterstitialManagerHolder.INSTANCE.showAd(activity, true);
        }
    }


    /**
     * 不计数,直接展示插屏
     *
     * @param activity
     */
    public static void showInterAdsNoCount(Activity activity) {
        // Skips the counter, so an ad shows whenever the manager holds a usable one and the gap
        // allows.
        Log.e("InterAdsUtils", "showInterAdsNoCount: ");
        InterstitialManager.InterstitialManagerHolder.INSTANCE.dismissCallback = new AdListener() {
            @Override
            public void onClosed() {
                isShowingInter = false;
            }
        };
        InterstitialManager.InterstitialManagerHolder.INSTANCE.shownCallback = new AdCallback() {
            @Override
            public void onAdEvent() {

            }
        };
        InterstitialManager.InterstitialManagerHolder.INSTANCE.failCallback = new CancelCallback() {

            @Override
            public void onCancel() {
                BaseActivity.interAdCount = -1;
                isShowingInter = true;
            }
        };
        InterstitialManager.InterstitialManagerHolder.INSTANCE.showAd(activity, true);
    }


    /**
     * 开始测量插屏,不计数
     * 此处为第一次展示插屏打点
     *
     * @param activity
     */
    public static void showMeasureInterAds(Activity activity) {
        Log.e("InterAdsUtils", "showMeasureInterAds: 1");
        Log.e("InterAdsUtils", "showMeasureInterAds: 2======");
        InterstitialManager.InterstitialManagerHolder.INSTANCE.dismissCallback = new AdListener() {
            @Override
            public void onClosed() {
                isShowingInter = false;
                // The flag defaults to true, so only the first close or cancel after install logs;
                // either path then stores false, so at most one of the success or failed events is
                // ever sent.
                if (MMKV.defaultMMKV().decodeBool("first_measure_inter_show", true)) {
                    FirebaseUtil.logClickEvent("StartMeasure_inter_first_success");
                    MMKV.defaultMMKV().encode("first_measure_inter_show", false);
                }
            }
        };
        InterstitialManager.InterstitialManagerHolder.INSTANCE.shownCallback = new AdCallback() {
            @Override
            public void onAdEvent() {

            }
        };
        InterstitialManager.InterstitialManagerHolder.INSTANCE.failCallback = new CancelCallback() {

            @Override
            public void onCancel() {
                BaseActivity.interAdCount = -1;
                isShowingInter = true;
                if (MMKV.defaultMMKV().decodeBool("first_measure_inter_show", true)) {
                    FirebaseUtil.logClickEvent("StartMeasure_inter_first_failed");
                    MMKV.defaultMMKV().encode("first_measure_inter_show", false);
                }
            }
        };
        InterstitialManager.InterstitialManagerHolder.INSTANCE.showAd(activity, true);
    }
}
