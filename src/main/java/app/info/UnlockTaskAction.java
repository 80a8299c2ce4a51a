package app.info;

import app.ads.RewardListener;

/**
 * Unlocks the task group it was built for once the reward listener's onReward fires.
 */
public final class UnlockTaskAction implements RewardListener {

    public final ZoneFragment zoneFragment;
    public final int taskIndex;

    public UnlockTaskAction(ZoneFragment zoneFragment, int taskIndex) {
        this.zoneFragment = zoneFragment;
        this.taskIndex = taskIndex;
    }

    /**
     * Persists the unlock and swaps the lock layout for the task layout.
     */
    @Override
    public final void onReward() {
        zoneFragment.setTaskUnlocked(taskIndex, true);
    }
}
