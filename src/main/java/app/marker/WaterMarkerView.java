/*
 * Renders the popup for a highlighted water intake chart point from the WaterBean attached to the
 * entry. It hides its content when the amount is zero. Otherwise it shows the amount over the
 * target, followed by the ml label, and the percentage reached.
 */
package app.marker;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.dbbean.WaterBean;

public final class WaterMarkerView extends MarkerView {
    public final TextView valueView;
    public final TextView targetView;
    public final TextView percentView;
    public LinearLayout rootLayout;
    public Context context;

    public WaterMarkerView(Context context) {
        super(context, R.layout.layout_mark_view_water);
        this.context = context;
        this.rootLayout = this.findViewById(R.id.ll_root);
        this.valueView = this.findViewById(R.id.tv_value);
        this.targetView = this.findViewById(R.id.tv_target);
        this.percentView = this.findViewById(R.id.tv_percent);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF((float)(-(this.getWidth() / 2)), (float)(-this.getHeight()));
    }

    @Override
    public final void refreshContent(Entry entry, Highlight highlight) {
        WaterBean waterBean = (WaterBean) entry.getData();
        // A zero amount collapses the content layout instead of showing 0 of the target.
        if (waterBean.getAmount() == 0L) {
            this.rootLayout.setVisibility(GONE);
        } else {
            this.rootLayout.setVisibility(VISIBLE);
            this.valueView.setText(waterBean.getAmount() + "/");
            this.targetView.setText(waterBean.getTarget() + this.context.getString(R.string.ml));
            // For 500 of a 2000 target this gives 25.0, shown as "25%" because %.0f formats a
            // whole number using the default locale.
            double percent = waterBean.getAmount().doubleValue() / waterBean.getTarget().doubleValue() * (double)100.0f;
            String percentText = String.format("%.0f", percent) + "%";
            this.percentView.setText(percentText);
        }

        // Laid out after the texts and visibility change so its size matches them.
        super.refreshContent(entry, highlight);
    }
}
