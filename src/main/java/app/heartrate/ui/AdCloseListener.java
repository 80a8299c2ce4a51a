/*
 * Close callback for ads on the heart rate edit screen: once an ad closes it sets the activity's
 * isCheckReward flag back to false and does nothing else.
 */
package app.heartrate.ui;

import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;

import app.ads.AdListener;

public final class AdCloseListener implements AdListener {
    public final HeartRateDataEditActivity activity;

    public AdCloseListener(HeartRateDataEditActivity heartRateDataEditActivity) {
        this.activity = heartRateDataEditActivity;
    }

    @Override // app.ads.AdListener
    public final void onClosed() {
        activity.isCheckReward = false;
    }
}
