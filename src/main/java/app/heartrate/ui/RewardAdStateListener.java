/*
 * Maps a reward ad availability result onto the unlock label of the heart rate edit screen: true
 * shows the watch-to-unlock prompt and false the loading-failed text. Only the label changes; no
 * ad is loaded or shown here.
 */
package app.heartrate.ui;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;

import app.ads.AdStateListener;

public final class RewardAdStateListener implements AdStateListener {
    public final HeartRateDataEditActivity activity;

    public RewardAdStateListener(HeartRateDataEditActivity heartRateDataEditActivity) {
        this.activity = heartRateDataEditActivity;
    }

    @Override // app.ads.AdStateListener
    public final void onResult(boolean available) {
        if (available) {
            activity.unlockView.setText(activity.getString(R.string.watch_to_unlock));
        } else {
            activity.unlockView.setText(activity.getString(R.string.loading_ads_failed));
        }
    }
}
