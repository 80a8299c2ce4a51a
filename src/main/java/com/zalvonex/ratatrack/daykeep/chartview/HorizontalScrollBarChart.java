package com.zalvonex.ratatrack.daykeep.chartview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarChart;
import app.marker.RoundedBarRenderer;

/**
 * The scrolling bar chart of the record screens. It sits in vertically scrolling pages, so it keeps
 * horizontal drags for itself and hands vertical ones back to its parent.
 */
public class HorizontalScrollBarChart extends BarChart {
    private float downX;
    private float downY;

    public HorizontalScrollBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bars and the selected bar are drawn with rounded ends.
        mRenderer = new RoundedBarRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
                // Claimed at once so the parent cannot take the drag before its direction is
                // known.
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                    && Math.abs(event.getY() - downY) > Math.abs(event.getX() - downX)) {
                // A mostly vertical move hands the gesture back to the scrolling parent. Once the
                // parent intercepts, the chart gets nothing more until the next touch-down.
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
