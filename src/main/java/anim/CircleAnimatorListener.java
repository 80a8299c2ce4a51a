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
        BreathingTrainingActivity a = activity;
        if (a.phase == -1) {
            return;
        }
        if (a.elapsedMs >= a.totalDurationMs) {
            a.timerHandler.sendEmptyMessage(1003);
            return;
        }
        int duration;
        if (a.phase == 2003) {
            if (a.holdDuration > 0) {
                a.phase = 2002;
                a.extraState = 0;
                duration = a.holdDuration;
            } else {
                a.phase = 2001;
                duration = a.exhaleDuration;
            }
        } else if (a.phase == 2002) {
            if (a.extraState == 1) {
                a.extraState = 0;
                a.phase = 2003;
                duration = a.inhaleDuration;
            } else {
                a.phase = 2001;
                duration = a.exhaleDuration;
            }
        } else if (a.lastHoldDuration > 0) {
            a.phase = 2002;
            a.extraState = 1;
            duration = a.lastHoldDuration;
        } else {
            a.phase = 2003;
            duration = a.inhaleDuration;
        }
        a.actionText.setText(a.phase == 2003 ? R.string.inhale : a.phase == 2002 ? R.string.hold_your_breath : R.string.exhale);
        a.downTimeText.setText("" + duration / 1000);
        BreathingTrainingActivity.startCircleAnim(a, duration);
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
