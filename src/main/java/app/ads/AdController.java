package app.ads;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the app-open ad that AdSdkHolder loads and SplashActivity / LoadingActivity show. A show
 * without an ad (or for an ad-free user) cancels at once, so the caller moves on.
 */
public final class AdController {
    public static long lastRequestTime;
    public static long lastLoadTime;

    /**
     * The instance is created on first access to the holder class.
     */
    public static final class AdControllerHolder {
        public static final AdController instance = new AdController();
    }

    public AppOpenAd appOpenAd;
    /** Set by AdSdkHolder before a request; cleared by either load callback. */
    public boolean loading = false;

    public AdListener showListener;
    public AdCallback closeCallback;
    public CancelCallback failCallback;

    /**
     * Both callbacks clear loading, so a later request can start.
     */
    public AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull AppOpenAd ad) {
            appOpenAd = ad;
            loading = false;
            lastLoadTime = System.currentTimeMillis();
            // Splash and Loading subscribe to this to show the ad inside their wait window.
            EventBus.getDefault().post("showAd");
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            Log.d("ManagerOpenAd", "load: onAdFailedToLoad == " + loadAdError.getMessage());
            // A failed load also drops any ad held from before.
            appOpenAd = null;
            loading = false;
        }
    };

    /** Same one-hour freshness rule as the other ad managers. */
    public boolean isAdAvailable() {
        // Example: an ad loaded 59 minutes ago is shown, while one loaded 60 minutes ago (3600000
        // ms) is not.
        return appOpenAd != null && System.currentTimeMillis() - lastLoadTime < 3600000;
    }

    public void show(Activity activity) {
        // Each path that does not show drops the ad and runs the cancel path instead.
        if (MMKV.defaultMMKV().decodeBool("ad_free", false) || activity == null || !isAdAvailable()) {
            appOpenAd = null;
            cancel();
            return;
        }
        // The content callback is set again on each show, before show() runs.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // A dismissal reports only through closeCallback, never failCallback, and then
                // asks AdSdkHolder to load the next ad.
                appOpenAd = null;
                if (closeCallback != null) {
                    closeCallback.onAdEvent();
                }
                AdSdkHolder.Holder.INSTANCE.loadOpenAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                appOpenAd = null;
                cancel();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                if (showListener != null) {
                    showListener.onClosed();
                }
            }
        });
        appOpenAd.show(activity);
    }

    /** failCallback when the caller set one (Splash), else the close callback (Loading). */
    private void cancel() {
        // failCallback takes priority. When neither callback is set, nothing runs.
        if (failCallback != null) {
            failCallback.onCancel();
        } else if (closeCallback != null) {
            closeCallback.onAdEvent();
        }
    }
}
