/*
 * Chart label formatter that turns a bar's x value, which is an index into the fragment's records,
 * into that record's date as MM/dd.
 */
package app.heartrate.ui;

import app.common.DateUtil;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;

public final class DateAxisFormatter extends ValueFormatter {
    public DateAxisFormatter(final HeartRateResultFragment fragment) {
        this.fragment = fragment;
    }

    public final HeartRateResultFragment fragment;

    @Override
    public String getFormattedValue(final float value) {

        // The float is truncated to an index, so 2.7 labels record 2, and values past the end of
        // the list get an empty label.
        if((int)value < 0 || (int)value >= fragment.records.size()) {
            return "";
        } else {

            int index = (int)value;

            return DateUtil.formatDate(((HeartRate) fragment.records.get(index)).getDate(), "MM/dd");
        }
    }
}
