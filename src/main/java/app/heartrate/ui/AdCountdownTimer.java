/*
 * Runs a short visible countdown on the heart rate edit screen, then tries to show the shared
 * rewarded interstitial. onFinish first points the manager's dismiss, fail, show and reward
 * listeners at callbacks bound to this activity. Ad-free users, an unavailable ad and a show that
 * throws all end in the fail callback.
 */
package app.heartrate.ui;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;
import com.tencent.mmkv.MMKV;

import app.ads.CancelCallback;
import app.ads.RewardedInterstitialCallback;
import app.ads.RewardedInterstitialManager;
import app.ads.RewardedInterstitialPaidListener;
import app.ads.RewardedInterstitialEarnedRewardListener;
import ads.loader.AdLoader;
import com.zalvonex.ratatrack.daykeep.EmptyCallback;

import java.util.Objects;

public final class AdCountdownTimer extends CountDownTimer {
    public final HeartRateDataEditActivity activity;

    public AdCountdownTimer(HeartRateDataEditActivity heartRateDataEditActivity) {
        super(3600L, 900L);
        this.activity = heartRateDataEditActivity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        HeartRateDataEditActivity heartRateDataEditActivity = activity;
        int i = HeartRateDataEditActivity.NO_FLAG;
        Objects.requireNonNull(heartRateDataEditActivity);
        RewardedInterstitialManager rewardedInterstitialManager = RewardedInterstitialManager.RewardedInterstitialHolder.instance;
        EmptyCallback rewardedDismissCallback = new EmptyCallback();
        rewardedInterstitialManager.dismissListener = rewardedDismissCallback;

        LoadingVisibilityCallback loadingVisibilityCallback = new LoadingVisibilityCallback(heartRateDataEditActivity);
        rewardedInterstitialManager.failListener = loadingVisibilityCallback;

        ContentVisibilityCallback contentVisibilityCallback = new ContentVisibilityCallback(heartRateDataEditActivity);
        rewardedInterstitialManager.showListener = contentVisibilityCallback;

        AdHideListener adHideListener = new AdHideListener(heartRateDataEditActivity);
        rewardedInterstitialManager.rewardListener = adHideListener;
        // Read back just after being set, so this is the LoadingVisibilityCallback; each cancel
        // path below goes through it.
        CancelCallback finishCallback = rewardedInterstitialManager.failListener;
        // When the ad_free flag in the default MMKV store is set, no ad is shown and the flow
        // takes the same exit as a failure.
        if (MMKV.defaultMMKV().decodeBool("ad_free", false)) {
            if (finishCallback != null) {
                finishCallback.onCancel();
            }
        } else if (rewardedInterstitialManager.isAdAvailable()) {
            AdLoader ad = rewardedInterstitialManager.rewardedInterstitialAd;
            // With no ad object, the method returns without running any callback and without the
            // reset below.
            if (ad == null) {
                return;
            }
            // The callback and paid listener are attached before show, so they are in place for
            // the events of this showing.
            ad.setCallback(new RewardedInterstitialCallback(rewardedInterstitialManager));
            try {
                rewardedInterstitialManager.rewardedInterstitialAd.setPaidEventListener(new RewardedInterstitialPaidListener(rewardedInterstitialManager));
                rewardedInterstitialManager.rewardedInterstitialAd.show(heartRateDataEditActivity, new RewardedInterstitialEarnedRewardListener(rewardedInterstitialManager));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                // Not shown: the stale ad is dropped and the fail callback leaves the loading state.
                rewardedInterstitialManager.rewardedInterstitialAd = null;
                if (finishCallback != null) {
                    finishCallback.onCancel();
                }
                return;
            }
        } else if (finishCallback != null) {
            finishCallback.onCancel();
        }
        // Reached on both the ad-free path and the not-available path; both then drop the stored
        // ad.
        Log.d("ManagerRewardedInterAd", "showAd: !isAdAvailable()==return");
        rewardedInterstitialManager.rewardedInterstitialAd = null;
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        TextView textView = this.activity.countdownView;
        // The timer runs 3600 ms with a tick every 900 ms, and integer division builds the label:
        // 1800 ms left gives 1800/900 + 1 = 3s, and 500 ms left gives 0 + 1 = 1s.
        textView.setText((millisUntilFinished / 900) + 1 + "s");
    }
}
