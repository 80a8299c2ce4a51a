/*
 * Draws a filled region whose top edge is a sine curve spanning one wavelength across the width.
 * Each setter stores its value and invalidates, so an animator that drives waveShiftRatio and
 * amplitudeRatio through the getter and setter pairs makes onDraw rebuild the path on every frame.
 * Nothing is drawn until setShowWave(true) is called or while the view has no size.
 */
package com.zalvonex.ratatrack.daykeep.water;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water level view: fills the view up to waveLevel (0..1 of its height) under a moving sine wave.
 * WaveHelper animates waveShiftRatio and amplitudeRatio; WaterActivity sets the level.
 */
public class WaveViewNew extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Fraction of the height that is filled; 0.01 leaves a thin strip until a level is set.
     */
    private float waveLevel = 0.01f;
    /**
     * Phase offset in whole wavelengths, so 0 and 1 draw the same curve.
     */
    private float waveShiftRatio;
    /**
     * Wave height as a fraction of the view height.
     */
    private float amplitudeRatio = 0.05f;
    private boolean showWave;

    public WaveViewNew(Context context) {
        this(context, null);
    }

    public WaveViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#487BFD"));
    }

    public float getWaveLevel() {
        return waveLevel;
    }

    public void setWaveLevel(float level) {
        waveLevel = level;
        invalidate();
    }

    public void setShowWave(boolean show) {
        showWave = show;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setWaveShiftRatio(float ratio) {
        waveShiftRatio = ratio;
        invalidate();
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public void setAmplitudeRatio(float ratio) {
        amplitudeRatio = ratio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (!showWave || w == 0 || h == 0) {
            return;
        }
        // y grows downward, so a level of 0.3 in a 200 px tall view puts the middle of the wave at
        // y = 140.
        float top = h * (1 - waveLevel);
        // With a ratio of 0.05 and a height of 200, the curve swings 10 px above and below top.
        float amplitude = h * amplitudeRatio;
        // The one Path is reused for every frame, so it has to be cleared before it is rebuilt.
        path.reset();
        // Starting at the bottom-left corner and closing through the bottom-right corner makes the
        // fill cover everything under the curve.
        path.moveTo(0, h);
        // Samples every 4 px; if w is not a multiple of 4, the last sample falls short of w and
        // the line to (w, h) closes the gap.
        for (int x = 0; x <= w; x += 4) {
            double angle = 2 * Math.PI * ((double) x / w + waveShiftRatio);
            path.lineTo(x, (float) (top + amplitude * Math.sin(angle)));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
