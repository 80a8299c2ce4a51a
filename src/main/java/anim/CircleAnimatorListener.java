/*
 * Drives the breathing cycle by chaining animations: each time a circle animation ends, this
 * listener picks the next phase and duration on the shared activity fields and starts the next
 * animation. Phase and extraState persist on the activity between calls, so the cycle order
 * depends on them.
 */
package anim;

import android.animation.Animator;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.breath.BreathingTrainingActivity;

/**
 * Ends one breathing phase: once the session time is used up it posts 1003 (save and result),
 * otherwise it moves to the next phase (2003 inhale, 2002 hold, 2001 exhale; pattern 4 holds a
 * second time after exhaling, marked by extraState = 1) and starts its animation.
 */
public final class CircleAnimatorListener implements Animator.AnimatorListener {
    public final BreathingTrainingActivity activity;

    public CircleAnimatorListener(BreathingTrainingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Phase -1 marks a stopped session, so a late end event starts nothing.
        if (activity.phase == -1) {
            return;
        }
        // The session limit is checked before advancing, so a started phase always runs to its
        // end.
        if (activity.elapsedMs >= activity.totalDurationMs) {
            activity.timerHandler.sendEmptyMessage(1003);
            return;
        }
        int duration;
        if (activity.phase == 2003) {
            if (activity.holdDuration > 0) {
                activity.phase = 2002;
                activity.extraState = 0;
                duration = activity.holdDuration;
            } else {
                activity.phase = 2001;
                duration = activity.exhaleDuration;
            }
        } else if (activity.phase == 2002) {
            if (activity.extraState == 1) {
                activity.extraState = 0;
                activity.phase = 2003;
                duration = activity.inhaleDuration;
            } else {
                activity.phase = 2001;
                duration = activity.exhaleDuration;
            }
        } else if (activity.lastHoldDuration > 0) {
            activity.phase = 2002;
            activity.extraState = 1;
            duration = activity.lastHoldDuration;
        } else {
            activity.phase = 2003;
            duration = activity.inhaleDuration;
        }
        activity.actionText.setText(activity.phase == 2003 ? R.string.inhale : activity.phase == 2002 ? R.string.hold_your_breath : R.string.exhale);
        // Durations are in milliseconds, and integer division drops the remainder: 4500 shows "4".
        activity.downTimeText.setText("" + duration / 1000);
        BreathingTrainingActivity.startCircleAnim(activity, duration);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
