/*
 * Reward callback that unlocks the heart rate result explanation: it sets isNeedShowResultExplain
 * and asks the activity to redraw the explanation in its shown state.
 */
package app.heartrate.ui;

import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;

import app.ads.RewardListener;

public final class AdUnlockListener implements RewardListener {
    public final HeartRateDataEditActivity activity;

    public AdUnlockListener(HeartRateDataEditActivity heartRateDataEditActivity) {
        this.activity = heartRateDataEditActivity;
    }

    @Override // app.ads.RewardListener
    public final void onReward() {
        activity.isNeedShowResultExplain = true;
        activity.updateResultExplain(true);
    }
}
