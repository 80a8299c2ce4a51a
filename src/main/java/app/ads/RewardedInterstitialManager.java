/*
 * Keeps one rewarded interstitial preloaded for the app. loadAd checks two MMKV flags and skips
 * when a load is in flight or a fresh ad is held. It then requests an ad through AdLoader with the
 * application context. loadCallback stores the result and its time, or clears the ad on failure.
 * RewardedInterstitialCallback clears the ad after it is dismissed and calls loadAd again, so
 * loading repeats after each dismissal.
 */
package app.ads;

import android.util.Log;

import androidx.annotation.NonNull;

import ads.loader.AdLoader;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.zalvonex.ratatrack.daykeep.HeartRateApp;
import com.tencent.mmkv.MMKV;

public final class RewardedInterstitialManager {

    public static final class RewardedInterstitialHolder {
        public static final RewardedInterstitialManager instance = new RewardedInterstitialManager();
    }

    public static boolean isShowing = false;
    public RewardListener rewardListener;
    public CancelCallback failListener;
    public AdCallback dismissListener;
    public AdListener showListener;


    /**
     * Set before each request and cleared by both load callbacks, so loadAd starts no second
     * request while one is pending.
     */
    public boolean loading = false;
    public AdLoader rewardedInterstitialAd;
    /**
     * Static and written only on a successful load; isAdAvailable measures an ad's one-hour
     * lifetime from it.
     */
    public static long lastLoadTime;

    public AdLoadCallback<AdLoader> loadCallback = new AdLoadCallback<AdLoader>() {
        @Override
        public void onAdLoaded(@NonNull AdLoader interstitialAd) {
            Log.d("ManagerRewardedInterAd", "load() onAdLoaded ====");
            loading = false;
            rewardedInterstitialAd = interstitialAd;
            lastLoadTime = System.currentTimeMillis();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            Log.d("ManagerRewardedInterAd", "load() onAdFailedToLoad ====" + loadAdError.getMessage());
            loading = false;
            rewardedInterstitialAd = null;
        }
    };

    public final void loadAd() {
        if (!MMKV.defaultMMKV().decodeBool("reward_inter_show", true)) {
            return;
        }
        if (MMKV.defaultMMKV().decodeBool("ad_free", false)) {
            return;
        }
        if (loading || isAdAvailable()) return;
        loading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        // The application context is used, so no activity is needed to load.
        AdLoader.load(HeartRateApp.instance.getApplicationContext(), "YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID",
                adRequest, loadCallback);
    }

    // a loaded ad is only used within one hour of loading
    public final boolean isAdAvailable() {
        return rewardedInterstitialAd != null && System.currentTimeMillis() - lastLoadTime < 3600000;
    }

}
