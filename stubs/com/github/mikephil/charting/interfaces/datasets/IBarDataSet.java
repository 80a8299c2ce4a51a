// Stand-in for MPAndroidChart v3 (no registry here serves it): a small replacement written from the app's calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/** What a bar renderer reads from a bar data set. */
public interface IBarDataSet {
    boolean isHighlightEnabled();

    BarEntry getEntryForXValue(float xValue, float closestToY);

    BarEntry getEntryForIndex(int index);

    int getEntryCount();

    YAxis.AxisDependency getAxisDependency();

    List<Integer> getColors();

    int getColor();

    int getColor(int index);

    int getHighLightColor();

    int getStackSize();

    boolean isStacked();

    int getBarBorderColor();

    float getBarBorderWidth();

    int getBarShadowColor();

    Object getGradientColor();

    List<Object> getGradientColors();
}
