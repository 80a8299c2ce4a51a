// Stand-in for MPAndroidChart v3 (no registry here serves it): a small replacement written from the app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    protected int mBarShadowColor = Color.rgb(215, 215, 215);
    protected int mBarBorderColor = Color.BLACK;
    protected float mBarBorderWidth = 0f;

    /**
     * The highlight colour stays at the base default here, while the library's BarDataSet
     * constructor sets it to black.
     */
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    protected float lowY(BarEntry e) {
        return e.getYVals() == null ? e.getY() : -e.getNegativeSum();
    }

    @Override
    protected float highY(BarEntry e) {
        return e.getYVals() == null ? e.getY() : e.getPositiveSum();
    }

    @Override
    public int getStackSize() {
        int size = 1;
        for (BarEntry e : mEntries) {
            if (e.getYVals() != null) {
                size = Math.max(size, e.getYVals().length);
            }
        }
        return size;
    }

    @Override
    public boolean isStacked() {
        return getStackSize() > 1;
    }

    @Override
    public int getBarShadowColor() {
        return mBarShadowColor;
    }

    @Override
    public int getBarBorderColor() {
        return mBarBorderColor;
    }

    @Override
    public float getBarBorderWidth() {
        return mBarBorderWidth;
    }

    /** This stand-in has no gradients: bars are filled with their colours. */
    @Override
    public Object getGradientColor() {
        return null;
    }

    @Override
    public List<Object> getGradientColors() {
        return null;
    }
}
