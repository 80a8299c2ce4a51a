/*
 * Renders the popup for a highlighted blood sugar chart point, colouring a circle by the result
 * key of the BloodSugar record attached to the entry and showing its localized text; getOffset
 * centres the popup above the point.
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
import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;

public final class BloodSugarMarkerView extends MarkerView {
    public final TextView colorView;
    public final TextView resultView;

    public BloodSugarMarkerView(Context context) {
        super(context, R.layout.layout_mark_view_bs);
        colorView = findViewById(R.id.tv_result_color);
        resultView = findViewById(R.id.tv_result);
    }

    @Override
    public MPPointF getOffset( ) {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public final void refreshContent(Entry entry, Highlight highlight) {
        // Every entry on this chart must carry a BloodSugar as its data, or the cast throws
        // ClassCastException.
        BloodSugar bloodSugar = (BloodSugar) entry.getData();
        // Four keys pick a drawable; an unknown or null result gives 0 and leaves the circle with
        // no background.
        colorView.setBackgroundResource(
                TextUtils.equals(bloodSugar.getResult(), "bs_normal") ?
                        R.drawable.bs_result_green_circle :
                        TextUtils.equals(bloodSugar.getResult(), "bs_low") ?
                                R.drawable.bs_result_blue_circle :
                                TextUtils.equals(bloodSugar.getResult(), "bs_pre_diabetes") ?
                                        R.drawable.bs_result_yellow_circle :
                                        TextUtils.equals(bloodSugar.getResult(), "bs_diabetes") ?
                                                R.drawable.bs_result_red_circle : 0
        );
        resultView.setText(BsResultUtils.getLocalizedText(getContext(), bloodSugar.getResult()));
        // Layout happens in the superclass call, so it has to follow the text update.
        super.refreshContent(entry, highlight);
    }
}
