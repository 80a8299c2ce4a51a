// Stand-in for MPAndroidChart v3 (no registry here serves it): a small replacement written from the app's calls.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** The rectangles of a bar data set as left, top, right, bottom values; one per bar or stacked part. */
public class BarBuffer {
    public float[] buffer = new float[0];
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected float mBarWidth = 1f;
    protected int mDataSetIndex;
    protected boolean mInverted;

    public void setPhases(float phaseX, float phaseY) {
        mPhaseX = phaseX;
        mPhaseY = phaseY;
    }

    public void setDataSet(int index) {
        mDataSetIndex = index;
    }

    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public void feed(IBarDataSet data) {
        int count = (int) Math.ceil(data.getEntryCount() * mPhaseX);
        int rects = 0;
        for (int i = 0; i < count; i++) {
            float[] vals = data.getEntryForIndex(i).getYVals();
            rects += vals == null ? 1 : vals.length;
        }
        // The array is resized here to four values per rectangle of the entries fed, unlike
        // MPAndroidChart, whose buffer keeps the size given to its constructor.
        if (buffer.length != rects * 4) {
            buffer = new float[rects * 4];
        }
        int k = 0;
        for (int i = 0; i < count; i++) {
            BarEntry e = data.getEntryForIndex(i);
            if (e.getYVals() == null) {
                k = add(k, e.getX(), e.getY(), 0f);
            } else {
                for (Range r : e.getRanges()) {
                    k = add(k, e.getX(), r.from, r.to);
                }
            }
        }
    }

    private int add(int k, float x, float y1, float y2) {
        float top = Math.max(y1, y2) * mPhaseY;
        float bottom = Math.min(y1, y2) * mPhaseY;
        buffer[k] = x - mBarWidth / 2f;
        buffer[k + 1] = mInverted ? bottom : top;
        buffer[k + 2] = x + mBarWidth / 2f;
        buffer[k + 3] = mInverted ? top : bottom;
        return k + 4;
    }
}
