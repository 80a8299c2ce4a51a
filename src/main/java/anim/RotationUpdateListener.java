package anim;

import android.animation.ValueAnimator;

import com.zalvonex.ratatrack.daykeep.breath.BreathingTrainingActivity;

/**
 * Counts a phase down by whole seconds: each time the animation passes the next step of
 * rotations (e.g. 0.25, 0.5, 0.75 of 4 s) the remaining seconds are shown and value[0] moves on.
 */
public final class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BreathingTrainingActivity activity;
    public final float[] value;
    public final float[] rotations;

    public RotationUpdateListener(BreathingTrainingActivity activity, float[] value, float[] rotations) {
        this.activity = activity;
        this.value = value;
        this.rotations = rotations;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // value[0] holds the next threshold. Frames before it return at once, so the text changes
        // only once per step.
        if (fraction < value[0]) {
            return;
        }
        int passed = 0;
        float next = Float.MAX_VALUE;
        // The steps need not be sorted: next becomes the smallest step still above the fraction.
        // Once every step is passed, next is Float.MAX_VALUE and all later frames return early.
        for (float step : rotations) {
            if (fraction >= step) {
                passed++;
            } else if (step < next) {
                next = step;
            }
        }
        value[0] = next;
        int remaining = rotations.length - passed;
        // With steps 0.25, 0.5 and 0.75, a fraction of 0.3 passes one step and shows "2". At zero
        // remaining steps the text is left as it was.
        if (remaining > 0) {
            activity.downTimeText.setText("" + remaining);
        }
    }
}
