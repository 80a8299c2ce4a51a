/*
 * Turns an x value on the blood pressure chart into the "MM/dd" date of the record at that index
 * in the fragment's `records`.
 */
package app.bloodpressure.ui;

import com.zalvonex.ratatrack.daykeep.dbbean.BloodPressure;
import com.github.mikephil.charting.formatter.ValueFormatter;

import app.common.DateUtil;

public final class ChartDateFormatter extends ValueFormatter {

    public final BloodPressureChartFragment fragment;

    public ChartDateFormatter(BloodPressureChartFragment f) {
        fragment = f;
    }

    @Override
    public final String getFormattedValue(float f) {
        int i = (int) f;
        // Example: 3.7 truncates to index 3. An index of -1, or one equal to the list size, yields
        // an empty label.
        return (i < 0 || i >= this.fragment.records.size()) ? "" : DateUtil.formatDate(((BloodPressure) this.fragment.records.get(i)).getDate(), "MM/dd");
    }
}
