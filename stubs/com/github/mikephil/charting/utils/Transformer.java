// Stand-in for MPAndroidChart v3 (no registry here serves it): a small replacement written from the app's calls.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Maps chart values to pixels of the content area and back; y grows upwards. */
public class Transformer {
    private float mLowX, mHighY, mScaleX = 1f, mScaleY = 1f, mLeft, mTop;

    /** Shows the value window [lowX, highX] x [lowY, highY] in the given pixel rectangle. */
    public void prepareMatrix(float lowX, float highX, float lowY, float highY, RectF content) {
        mLowX = lowX;
        mHighY = highY;
        mLeft = content.left;
        mTop = content.top;
        // Equal bounds give an infinite scale here; MPAndroidChart's Transformer replaces an
        // infinite scale with zero.
        mScaleX = content.width() / (highX - lowX);
        mScaleY = content.height() / (highY - lowY);
    }

    /** Converts (x, y) value pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mLeft + (pts[i] - mLowX) * mScaleX;
            pts[i + 1] = mTop + (mHighY - pts[i + 1]) * mScaleY;
        }
    }

    /** Converts a value rectangle in place into the pixel rectangle that covers it. */
    public void rectValueToPixel(RectF r) {
        float[] p = {r.left, r.top, r.right, r.bottom};
        pointValuesToPixel(p);
        r.set(Math.min(p[0], p[2]), Math.min(p[1], p[3]), Math.max(p[0], p[2]), Math.max(p[1], p[3]));
    }

    public float pixelToValueX(float px) {
        return mLowX + (px - mLeft) / mScaleX;
    }

    public float pixelToValueY(float py) {
        return mHighY - (py - mTop) / mScaleY;
    }
}
