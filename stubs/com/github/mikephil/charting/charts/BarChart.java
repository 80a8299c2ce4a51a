// Stand-in for MPAndroidChart v3 (no registry here serves it): a small replacement written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;

/** Bars, stacked where the entries hold several values; a tap selects a bar and its stacked part. */
public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {
    protected BarChartRenderer mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    protected boolean mFitBars;
    /**
     * Both flags stay false because no setters exist here, unlike MPAndroidChart's
     * setHighlightFullBarEnabled and setDrawBarShadow.
     */
    protected boolean mHighlightFullBarEnabled;
    protected boolean mDrawBarShadow;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Widens the x range by half a bar on each side so the outer bars show whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        notifyDataSetChanged();
    }

    @Override
    protected float getXPadding() {
        return mFitBars && mData != null ? mData.getBarWidth() / 2f : 0f;
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    @Override
    public boolean isHighlightFullBarEnabled() {
        return mHighlightFullBarEnabled;
    }

    @Override
    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    /** Axes are never drawn upside down in this stand-in. */
    @Override
    public boolean isInverted(YAxis.AxisDependency axis) {
        return false;
    }

    @Override
    protected void drawData(Canvas c) {
        mRenderer.drawData(c);
    }

    @Override
    protected void drawHighlight(Canvas c, Highlight h) {
        mRenderer.drawHighlighted(c, new Highlight[]{h});
    }

    @Override
    protected Highlight getHighlightByTouch(float px, float py) {
        Highlight h = super.getHighlightByTouch(px, py);
        Entry e = h == null ? null : entryFor(h);
        if (!(e instanceof BarEntry) || ((BarEntry) e).getYVals() == null) {
            return h;
        }
        float y = getTransformer(mData.getDataSetByIndex(h.getDataSetIndex()).getAxisDependency()).pixelToValueY(py);
        BarEntry bar = (BarEntry) e;
        int stack = 0;
        float nearest = Float.MAX_VALUE;
        for (int i = 0; i < bar.getRanges().length; i++) {
            Range r = bar.getRanges()[i];
            float distance = y < r.from ? r.from - y : y > r.to ? y - r.to : 0f;
            if (distance < nearest) {
                nearest = distance;
                stack = i;
            }
        }
        return new Highlight(h.getX(), h.getY(), h.getDataSetIndex(), stack);
    }
}
