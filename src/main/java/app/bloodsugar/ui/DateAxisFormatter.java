/*
 * Turns chart x-axis values into "MM/dd" dates by treating each value as an index into the host
 * fragment's bloodSugarRecords.
 */
package app.bloodsugar.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;

import app.common.DateUtil;

public final class DateAxisFormatter extends ValueFormatter {
    public final BloodSugarChartFragment host;

    public DateAxisFormatter(BloodSugarChartFragment fragment) {
        host = fragment;
    }

    @Override
    public String getFormattedValue(float value) {
        // The float is truncated to an index, so 2.7 labels record 2; indexes outside the list get
        // an empty label.
        int index = (int) value;
        if (index < 0 || index >= host.bloodSugarRecords.size()) {
            return "";
        }
        return DateUtil.formatDate(host.bloodSugarRecords.get(index).getDate(), "MM/dd");
    }
}
