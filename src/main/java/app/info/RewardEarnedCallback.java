/*
 * Logs a click event whose name depends on the task number given at construction; only 2 and 3
 * produce an event, and any other number logs nothing.
 */
package app.info;

import app.ads.AdListener;
import app.common.FirebaseUtil;

public final class RewardEarnedCallback implements AdListener {

    public final int taskNumber;

    public RewardEarnedCallback(int taskNumber) {
        this.taskNumber = taskNumber;
    }

    @Override
    public final void onClosed() {
        if (taskNumber == 2) {
            FirebaseUtil.logClickEvent("unlockTask2_by_ShowReward");
        } else if (taskNumber == 3) {
            FirebaseUtil.logClickEvent("unlockTask3_by_ShowReward");
        }
    }
}
