/*
 * Reward callback that AdCountdownTimer registers with the rewarded interstitial manager: once the
 * reward is earned, it clears isCheckReward, hides the watch-video prompt and reveals the result
 * explanation layout.
 */
package app.heartrate.ui;

import android.view.View;

import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;

import app.ads.RewardListener;

public final class AdHideListener implements RewardListener {
    public final HeartRateDataEditActivity activity;

    public AdHideListener(HeartRateDataEditActivity heartRateDataEditActivity) {
        this.activity = heartRateDataEditActivity;
    }

    @Override // app.ads.RewardListener
    public final void onReward() {
        activity.isCheckReward = false;
        activity.watchVideoLayout.setVisibility(View.GONE);
        activity.resultExplainLayout.setVisibility(View.VISIBLE);
    }
}
