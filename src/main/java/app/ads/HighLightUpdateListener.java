/*
 * Animation listener that moves a linear-gradient highlight band along the line y = slope * x on
 * each frame, setting it on the view's paint and requesting a redraw.
 */
package app.ads;

import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.zalvonex.ratatrack.daykeep.ads.HighLightView;

public final class HighLightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final float currentSlope;
    public final float currentBandWidth;
    public final HighLightView view;

    public HighLightUpdateListener(HighLightView view, float slope, float bandWidth) {
        this.view = view;
        this.currentSlope = slope;
        this.currentBandWidth = bandWidth;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Example: slope 0.5, band width 100 and animated value 40 give a gradient from (40, 20)
        // to (140, 70); the value must be a Float or this cast throws.
        float startX = (Float) animation.getAnimatedValue();
        float startY = currentSlope * startX;
        float endX = startX + currentBandWidth;
        float endY = currentSlope * endX;
        LinearGradient newGradient = new LinearGradient(
                startX,
                startY,
                endX,
                endY,
                view.gradientColors,
                view.gradientPositions,
                Shader.TileMode.CLAMP
        );
        view.paint.setShader(newGradient);
        view.invalidate();
    }
}
