/*
 * Renders the popup for a highlighted heart rate chart point. The HeartRate record attached to the
 * entry supplies a result key, which is mapped to a coloured circle and localized text, and a
 * numeric value shown beside them.
 */
package app.marker;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import ads.util.BsResultUtils;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;

public final class HeartRateMarkerView extends MarkerView {
    public final TextView colorView;
    public final TextView resultView;
    public final TextView valueView;

    public HeartRateMarkerView(Context context) {
        super(context, R.layout.layout_mark_view_hr);
        colorView = findViewById(R.id.tv_result_color);
        resultView = findViewById(R.id.tv_result);
        valueView = findViewById(R.id.tv_hr_mark_value);
    }

    @Override
    public MPPointF getOffset( ) {
        // Shifts left by half the width and up by the full height, so the marker sits centred
        // above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public final void refreshContent(Entry entry, Highlight highlight) {
        HeartRate heartRate = (HeartRate) entry.getData();
        // Only three keys have a drawable; any other gives 0, which clears the background.
        colorView.setBackgroundResource(TextUtils.equals(heartRate.getResult(), "hr_normal") ?
                R.drawable.hr_result_green_circle :
                TextUtils.equals(heartRate.getResult(), "hr_slow") ?
                        R.drawable.hr_result_blue_circle :
                        TextUtils.equals(heartRate.getResult(), "hr_fast") ?
                                R.drawable.hr_result_red_circle : 0
        );
        resultView.setText(BsResultUtils.getLocalizedText(getContext(), heartRate.getResult()));
        // Concatenating with an empty string turns the value into its decimal text.
        valueView.setText(heartRate.getValue() + "");
        super.refreshContent(entry, highlight);
    }
}
