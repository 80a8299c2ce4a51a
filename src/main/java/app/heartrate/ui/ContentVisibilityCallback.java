/*
 * Ad listener that, when onClosed fires, clears HeartRateDataEditActivity.adCancelled and restores
 * the watch-video prompt: the watch-video and unlock views become visible, and the countdown and
 * result explanation are hidden.
 */
package app.heartrate.ui;

import android.view.View;

import app.ads.AdListener;

import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;

public final class ContentVisibilityCallback implements AdListener {
    public final HeartRateDataEditActivity activity;

    public ContentVisibilityCallback(final HeartRateDataEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClosed() {
        HeartRateDataEditActivity adActivity = activity;
        // This flag is the only difference from LoadingVisibilityCallback, which sets it to true.
        adActivity.adCancelled = false;
        adActivity.watchVideoLayout.setVisibility(View.VISIBLE);
        adActivity.unlockView.setVisibility(View.VISIBLE);
        adActivity.countdownLayout.setVisibility(View.GONE);
        adActivity.resultExplainLayout.setVisibility(View.GONE);
    }
}
