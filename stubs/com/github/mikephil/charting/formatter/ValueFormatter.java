// Stand-in for MPAndroidChart v3 (no registry here serves it): a small replacement written from the app's calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.util.Locale;

/** Turns values into label texts; the app's formatters override getFormattedValue. */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        // This stub gives "5" or one decimal place. MPAndroidChart returns String.valueOf(value),
        // for example "5.0".
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
