/*
 * Keeps a single rewarded ad loaded and shows it on request. loadAd checks two MMKV flags and
 * skips when a load is running or a fresh ad is held. Otherwise it starts a request whose result
 * arrives in loadCallback, which stores the ad and its load time. showAd shows only an ad under an
 * hour old; an older or missing ad is dropped and a reload starts instead. Each show attaches new
 * callback, paid and reward listeners built around this manager.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import com.tencent.mmkv.MMKV;

public final class RewardVideoManager {

    /**
     * The holder class gives one shared instance, created when the holder is first used.
     */
    public static final class RewardVideoHolder {
        public static final RewardVideoManager instance = new RewardVideoManager();
    }

    /**
     * Static, so it is shared by every instance; RewardVideoCallback sets and clears it.
     */
    public static boolean isShowing = false;
    public AdStateListener showResultListener;
    public RewardListener rewardListener;
    public AdListener showListener;
    public AdLoadListener loadListener;

    /**
     * True from the request until either load callback fires, which blocks duplicate requests in
     * the meantime.
     */
    public boolean loading = false;
    public RewardedAd rewardedAd = null;
    public static long lastLoadTime;


    public final void loadAd(Context context) {
        // reward_video_show defaults to true and ad_free to false, so with no stored values the
        // load goes ahead.
        if (!MMKV.defaultMMKV().decodeBool("reward_video_show", true)) {
            return;
        }
        if (MMKV.defaultMMKV().decodeBool("ad_free", false)) {
            return;
        }
        if (loading || isAdAvailable()) {
            return;
        }

        if (context == null) return;

        // A missing or expired ad is replaced by a new request.
        if (rewardedAd == null || !isAdAvailable()) {
            loading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(context, "YOUR_REWARDED_AD_UNIT_ID",
                    adRequest, loadCallback);
        }
    }

    public RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {

        @Override
        public void onAdLoaded(@NonNull RewardedAd ad) {
            rewardedAd = ad;
            loading = false;
            lastLoadTime = System.currentTimeMillis();
            Log.d("ManagerRewardVideo", "load: onAdLoaded == success");
            if (loadListener != null) {
                loadListener.onLoadSuccess();
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            rewardedAd = null;
            loading = false;
            Log.d("ManagerRewardVideo", "load: onAdFailedToLoad == LoadAdError==" + loadAdError.getMessage());
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
        }
    };

    // a loaded ad is only used within one hour of loading
    public final boolean isAdAvailable() {
        // 3600000 ms is 60 × 60 × 1000. An ad loaded at time 0 counts as available at 3,599,999 ms
        // and not at 3,600,000.
        return rewardedAd != null && System.currentTimeMillis() - lastLoadTime < 3600000;
    }

    public final void showAd(Activity activity) {
        if (MMKV.defaultMMKV().decodeBool("ad_free", false)) {
            rewardedAd = null;
            return;
        }
        if (!isAdAvailable()) {
            rewardedAd = null;
            // The activity serves as the load context. This call returns without showing anything,
            // so a later showAd call is needed after the load completes.
            loadAd(activity);
            return;
        }

        if (rewardedAd == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        // Listeners are attached before show so that events from this show reach them.
        rewardedAd.setFullScreenContentCallback(new RewardVideoCallback(this));

        rewardedAd.setOnPaidEventListener(new RewardVideoPaidListener(this));

        rewardedAd.show(activity, new RewardVideoEarnedRewardListener(this));
    }
}
