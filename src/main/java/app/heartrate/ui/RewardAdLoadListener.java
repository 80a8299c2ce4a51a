/*
 * Load callbacks for the reward video on the heart rate edit screen. A successful load shows the
 * ad at once through RewardVideoManager's shared instance; otherwise unlockView shows the unlock
 * prompt or the failure text.
 */
package app.heartrate.ui;

import android.util.Log;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;

import app.ads.AdLoadListener;
import app.ads.RewardVideoManager;

public final class RewardAdLoadListener implements AdLoadListener {
    public final HeartRateDataEditActivity activity;

    public RewardAdLoadListener(HeartRateDataEditActivity heartRateDataEditActivity) {
        this.activity = heartRateDataEditActivity;
    }

    @Override // app.ads.AdLoadListener
    public final void onLoadSuccess() {
        // isStop keeps the ad from showing after the screen has stopped; in that case the label
        // returns to the watch-to-unlock prompt.
        if (!activity.isStop) {
            Log.e("ManagerRewardVideo", "onLoadSuccess: show" + activity.isStop);
            RewardVideoManager.RewardVideoHolder.instance.showAd(activity);
        } else {
            Log.e("ManagerRewardVideo", "onLoadSuccess: " + activity.isStop);
            activity.unlockView.setText(activity.getString(R.string.watch_to_unlock));
        }
    }

    @Override // app.ads.AdLoadListener
    public final void onLoadFailed() {
        activity.unlockView.setText(activity.getString(R.string.loading_ads_failed));
    }
}
