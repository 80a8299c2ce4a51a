/*
 * Cancel callback that sets HeartRateDataEditActivity.adCancelled to true, shows the watch-video
 * and unlock views again, and hides the countdown and result explanation.
 */
package app.heartrate.ui;

import android.view.View;

import app.ads.CancelCallback;

import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;

public final class LoadingVisibilityCallback implements CancelCallback {
    public final HeartRateDataEditActivity activity;

    public LoadingVisibilityCallback(final HeartRateDataEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        HeartRateDataEditActivity adActivity = activity;
        // This is the only difference from ContentVisibilityCallback, which clears the flag
        // instead.
        adActivity.adCancelled = true;
        adActivity.watchVideoLayout.setVisibility(View.VISIBLE);
        adActivity.unlockView.setVisibility(View.VISIBLE);
        adActivity.countdownLayout.setVisibility(View.GONE);
        adActivity.resultExplainLayout.setVisibility(View.GONE);
    }
}
