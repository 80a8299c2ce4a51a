/*
 * Draws a ring-shaped progress indicator: a full circle in the track colour, with a round-capped
 * arc over it. The arc's sweep is progress divided by maxProgress times 360 degrees. Colours,
 * stroke width and maximum come from XML attributes, each with a default. setCurrentProgress
 * clamps the value and schedules a redraw, and onDraw reads the shared fields.
 */
package com.zalvonex.ratatrack.daykeep.heartrate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.heartrate.monitorhealth.tracker.R;


public class CircleBar extends View {

    public int maxProgress = 100;

    public float strokeWidth;

    public int trackColor;

    public Paint trackPaint;

    public int progress;

    public Paint progressPaint;

    public int progressColor;

    public CircleBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        final TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.CircleBar);

        // The values from XML replace the field defaults. strokeWidth is returned in pixels, so
        // the default of 50 means 50 pixels.
        maxProgress = attrsArray.getInteger(R.styleable.CircleBar_cb_maxProgress, 100);
        strokeWidth = attrsArray.getDimension(R.styleable.CircleBar_cb_strokeWidth, 50);
        trackColor = attrsArray.getColor(R.styleable.CircleBar_cb_bgColor, context.getColor(R.color.color_F1));
        progressColor = attrsArray.getColor(R.styleable.CircleBar_cb_progressColor, context.getColor(R.color.color_D1365F));

        // The TypedArray has to be recycled once it has been read; every attribute is copied into
        // a field before this point.
        attrsArray.recycle();

        setPaint("");
    }

    private void setPaint(String data) {
        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);

        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public synchronized int getCurrentProgress() {
        return progress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // The radius is half the width minus half the stroke, so the stroke stays inside the view.
        // For example, a width of 300 with a stroke of 50 gives a centre at 150 and a radius of
        // 125.
        int radius = (int) (cx - strokeWidth / 2);
        canvas.drawCircle(cx, cy, radius, trackPaint);

        // progress arc starts at the top and runs clockwise
        RectF rect = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep uses integer arithmetic, so 25 of 100 gives 90 degrees and 33 of 100 gives
        // 118. maxProgress must be nonzero.
        canvas.drawArc(rect, -90, progress * 360 / maxProgress, false, progressPaint);
    }

    public synchronized void setCurrentProgress(int progress) {
        // Negative values are rejected outright.
        if (progress < 0) {
            throw new IllegalArgumentException("progress can't less than 0");
        }
        // Values above the maximum are capped, so 150 with a maximum of 100 draws as a full
        // circle.
        progress = Math.min(progress, maxProgress);

        if (progress <= maxProgress) {
            this.progress = progress;
            // postInvalidate requests a redraw and can be called from threads other than the UI
            // thread.
            postInvalidate();
        }
    }
}
