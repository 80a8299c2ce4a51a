/*
 * Renders the popup for a highlighted blood pressure chart point. refreshContent takes the
 * BloodPressure record attached to the entry, colours a circle by its result key and shows the
 * localized result text. getOffset then places the finished popup centred above the point.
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
import com.zalvonex.ratatrack.daykeep.dbbean.BloodPressure;

public final class BloodPressureMarkerView extends MarkerView {
    public final TextView colorView;
    public final TextView resultView;

    public BloodPressureMarkerView(Context context) {
        super(context, R.layout.layout_mark_view_bp);
        colorView = findViewById(R.id.tv_result_color);
        resultView = findViewById(R.id.tv_result);
    }

    @Override
    public MPPointF getOffset( ) {
        // Integer division halves the width, so a 101-pixel marker moves left by 50 and up by its
        // full height, putting its bottom centre on the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public final void refreshContent(Entry entry, Highlight highlight) {
        BloodPressure bloodPressure = (BloodPressure) entry.getData();
        // Any result key other than the six listed, null included, yields resource 0, which
        // removes the background.
        colorView.setBackgroundResource(
                TextUtils.equals(bloodPressure.getResult(), "bp_normal") ?
                        R.drawable.bs_result_green_circle :
                        TextUtils.equals(bloodPressure.getResult(), "bp_hypotension") ?
                                R.drawable.bs_result_blue_circle :
                                TextUtils.equals(bloodPressure.getResult(), "bp_normal_high_value") ?
                                        R.drawable.bs_result_yellow_circle :
                                        TextUtils.equals(bloodPressure.getResult(), "bp_severe_hypertension") ?
                                                R.drawable.bs_result_red_circle :
                                                TextUtils.equals(bloodPressure.getResult(), "bp_hypertension_level_1") ?R.drawable.bp_result_yellow_1_circle :
                                                     TextUtils.equals(bloodPressure.getResult(), "bp_hypertension_level_2") ?R.drawable.bp_result_yellow_2_circle: 0
        );
        resultView.setText(BsResultUtils.getLocalizedText(getContext(), bloodPressure.getResult()));
        // Runs last because MarkerView measures and lays itself out here, so the text must be set
        // first for the size to match it.
        super.refreshContent(entry, highlight);
    }
}
