/*
 * Turns a boolean availability result into the text of the label it was built with: true shows the
 * watch-to-unlock prompt, false the loading-failed message, both resolved through the fragment's
 * strings.
 */
package app.info;

import android.widget.TextView;

import com.heartrate.monitorhealth.tracker.R;

import app.ads.AdStateListener;

public final class RewardStatusTextCallback implements AdStateListener {

    public final ZoneFragment zoneFragment;
    public final TextView statusView;

    public RewardStatusTextCallback(ZoneFragment zoneFragment, TextView statusView) {
        this.zoneFragment = zoneFragment;
        this.statusView = statusView;
    }

    @Override
    public final void onResult(boolean isAvailable) {
        if (isAvailable) {
            statusView.setText(zoneFragment.getString(R.string.watch_to_unlock));
        } else {
            statusView.setText(zoneFragment.getString(R.string.loading_ads_failed));
        }
    }
}
