/*
 * Sweeps a translucent white gradient band across the view, repeating every 1.5 s from attach
 * until detach. The animator starts once the view has a width and sends each frame to a
 * HighLightUpdateListener, which is given this view, 0.5f and the band width. onDraw fills the
 * whole view with paint, but only after a shader has been set on it.
 */
package com.zalvonex.ratatrack.daykeep.ads;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.ads.HighLightUpdateListener;

/**
 * The shimmer over an empty ad slot: a light diagonal band sweeps across while the view is shown.
 */
public class HighLightView extends View {
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The band runs from transparent to white at alpha 0x66 (102 of 255, about 40%) and back; the
     * positions put that peak at the middle.
     */
    public int[] gradientColors = {Color.TRANSPARENT, 0x66FFFFFF, Color.TRANSPARENT};
    public float[] gradientPositions = {0f, 0.5f, 1f};
    private ValueAnimator animator;

    public HighLightView(Context context) {
        super(context);
    }

    public HighLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so that it runs after layout; before the first layout getWidth is 0 and
        // startShimmer would return without starting.
        post(this::startShimmer);
    }

    private void startShimmer() {
        // This stops a second animator from being created; if the width is still 0 here, no
        // shimmer starts until the view is attached again.
        if (animator != null || getWidth() == 0) {
            return;
        }
        float bandWidth = getWidth() / 3f;
        // For a width of 300 the band is 100 wide and the value runs from -100 to 300, which is
        // one band width more than the view.
        animator = ValueAnimator.ofFloat(-bandWidth, getWidth());
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new HighLightUpdateListener(this, 0.5f, bandWidth));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Clearing the field lets startShimmer build a new animator on the next attach and
            // ends the endless repeat.
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a shader has been set on paint.
        if (paint.getShader() != null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
