/*
 * Reacts to the outcome of a reward ad load for one ZoneFragment and its status label. On success
 * the ad is shown through the shared RewardVideoManager holder instance, but only when the
 * fragment is not paused and still has an activity; a failed load puts the failure text in the
 * label.
 */
package app.info;

import android.util.Log;
import android.widget.TextView;

import com.heartrate.monitorhealth.tracker.R;

import app.ads.AdLoadListener;
import app.ads.RewardVideoManager;

public final class RewardLoadCallback implements AdLoadListener {

    public final ZoneFragment zoneFragment;
    public final TextView statusView;

    public RewardLoadCallback(ZoneFragment zoneFragment, TextView statusView) {
        this.zoneFragment = zoneFragment;
        this.statusView = statusView;
    }

    @Override
    public final void onLoadSuccess() {
        if (!zoneFragment.adPaused) {
            if (zoneFragment.getActivity() != null) {
                RewardVideoManager.RewardVideoHolder.instance.showAd(zoneFragment.getActivity());
            }
        } else {
            // A paused fragment gets no ad; the label falls back to the watch-to-unlock prompt so
            // the user can tap again.
            Log.e("ManagerRewardVideo", "onLoadSuccess: " + zoneFragment.adPaused);
            statusView.setText(zoneFragment.getString(R.string.watch_to_unlock));
        }
    }

    @Override
    public final void onLoadFailed() {
        statusView.setText(zoneFragment.getString(R.string.loading_ads_failed));
    }
}
