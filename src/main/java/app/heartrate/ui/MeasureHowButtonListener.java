/*
 * Click handler on the measure screen that opens HeartRateHowActivity and then counts the screen
 * change through ActivityTransition.showInterAds, which may show an interstitial ad.
 */
package app.heartrate.ui;

import android.content.Intent;
import android.view.View;

import app.ads.ActivityTransition;

import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateHowActivity;
import com.zalvonex.ratatrack.daykeep.heartrate.MeasureActivity;

public final class MeasureHowButtonListener implements View.OnClickListener {
    /**
     * The measure screen serves both as the Intent's context and as the starter of the new screen.
     */
    public final MeasureActivity activity;

    public MeasureHowButtonListener(MeasureActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, HeartRateHowActivity.class));
        // Counts the screen change; every inter_count_limit-th one shows an interstitial ad.
        ActivityTransition.showInterAds(activity);
    }
}
