// Stand-in for MPAndroidChart v3 (no registry here serves it): a small replacement written from the app's calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Range;

/** A bar; stacked when built from several values (positive ones stack up, negative ones down). */
public class BarEntry extends Entry {
    private float[] mYVals;
    private Range[] mRanges;
    private float mPositiveSum;
    private float mNegativeSum;

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
        mPositiveSum = Math.max(y, 0f);
        mNegativeSum = Math.max(-y, 0f);
    }

    public BarEntry(float x, float[] vals, Object data) {
        super(x, sum(vals), data);
        mYVals = vals;
        mRanges = new Range[vals.length];
        for (int i = 0; i < vals.length; i++) {
            if (vals[i] >= 0) {
                mRanges[i] = new Range(mPositiveSum, mPositiveSum + vals[i]);
                mPositiveSum += vals[i];
            } else {
                // Negative parts stack downward from zero in the given order. MPAndroidChart lays
                // them upward from the bottom of the bar.
                mRanges[i] = new Range(-mNegativeSum + vals[i], -mNegativeSum);
                mNegativeSum -= vals[i];
            }
        }
    }

    private static float sum(float[] vals) {
        float s = 0f;
        for (float v : vals) {
            s += v;
        }
        return s;
    }

    public float[] getYVals() {
        return mYVals;
    }

    public Range[] getRanges() {
        return mRanges;
    }

    public float getPositiveSum() {
        return mPositiveSum;
    }

    /** The size of the negative part, as a positive number. */
    public float getNegativeSum() {
        return mNegativeSum;
    }
}
