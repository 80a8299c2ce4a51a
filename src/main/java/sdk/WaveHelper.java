package sdk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.zalvonex.ratatrack.daykeep.water.WaveViewNew;

/**
 * Builds the endless wave motion of a WaveViewNew (shift and amplitude); the level is left to the
 * screen. The caller starts animatorSet.
 */
public final class WaveHelper {
    public WaveViewNew waveView;
    public AnimatorSet animatorSet;

    public WaveHelper(WaveViewNew waveView) {
        this.waveView = waveView;
        // These property names must match the setWaveShiftRatio and setAmplitudeRatio setters on
        // WaveViewNew, which the animator finds by name.
        ObjectAnimator shift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        // With a linear interpolator, 0 to 1 each second repeats without a jump, because a shift
        // of 1 draws the same as 0.
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1000);
        shift.setInterpolator(new LinearInterpolator());
        // The amplitude rises and falls between 2% and 5% of the height, taking 5 s each way.
        ObjectAnimator amplitude = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.02f, 0.05f);
        amplitude.setRepeatCount(ValueAnimator.INFINITE);
        amplitude.setRepeatMode(ValueAnimator.REVERSE);
        amplitude.setDuration(5000);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{shift, amplitude});
    }
}
