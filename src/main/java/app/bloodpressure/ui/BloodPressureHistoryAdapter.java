/*
 * Supplies one row per blood pressure record to a list view, showing date, time, result color and
 * text, pulse, and both pressure values. The adapter keeps the caller's list reference, so changes
 * the caller makes to that list appear after `notifyDataSetChanged`. Tapping a row opens the edit
 * screen for that record and calls `showInterAds`. That call casts `context`, so `context` must be
 * an Activity.
 */
package app.bloodpressure.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ads.util.BsResultUtils;

import app.ads.ActivityTransition;
import app.common.DateUtil;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureEditDataActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodPressure;

import java.util.List;

public final class BloodPressureHistoryAdapter extends BaseAdapter {
    public final Context context;
    public final List<BloodPressure> bloodPressures;

    public BloodPressureHistoryAdapter(Context context, List<BloodPressure> bloodPressures) {
        this.context = context;
        this.bloodPressures = bloodPressures;
    }

    @Override
    public final int getCount() {
        return this.bloodPressures.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.bloodPressures.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Row position serves as the id, so an id names a different record after the list is
        // reordered.
        return (long) i;
    }

    /**
     * Reuses a recycled row when one is passed in. Its `ViewHolder` comes from the tag set at
     * inflation, so `findViewById` runs once per row view. Every field and the click listener are
     * set again on each call, because a recycled row may still show another record.
     */
    @Override
    public final View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            // Inflated without a parent, so layout params on the XML root are not applied.
            view = LayoutInflater.from(this.context).inflate(R.layout.item_bp_history, null);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = view.findViewById(R.id.cl_item);
            viewHolder.sysText = view.findViewById(R.id.tv_value_sys);
            viewHolder.diaText = view.findViewById(R.id.tv_value_dia);
            viewHolder.resultColorView = view.findViewById(R.id.tv_result_color);
            viewHolder.resultText = view.findViewById(R.id.tv_result);
            viewHolder.stateText = view.findViewById(R.id.tv_state);
            viewHolder.dateText = view.findViewById(R.id.tv_date);
            viewHolder.timeText = view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.dateText.setText(DateUtil.formatDate(this.bloodPressures.get(i).getDate(), "MMM d"));
        viewHolder.timeText.setText(DateUtil.formatDate(this.bloodPressures.get(i).getDate(), "HH:mm"));
        viewHolder.resultColorView.setBackgroundResource(BsResultUtils.getResultColorRes(bloodPressures.get(i).getResult()));
        viewHolder.resultText.setText(BsResultUtils.getLocalizedText(context, this.bloodPressures.get(i).getResult()));
        viewHolder.stateText.setText(this.bloodPressures.get(i).getValuePul() + context.getString(R.string.bpm_up));
        viewHolder.sysText.setText(this.bloodPressures.get(i).getValueSys() + "");
        viewHolder.diaText.setText(this.bloodPressures.get(i).getValueDia() + "");

        // The listener captures position i and reads the list at tap time. It replaces the
        // listener left from the row's earlier binding.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(context, BloodPressureEditDataActivity.class);
                intent.putExtra("data", bloodPressures.get(i));
                context.startActivity(intent);
                ActivityTransition.showInterAds((Activity) context);
            }
        });


        return view;
    }

    /**
     * Holds a row's views, stored as its tag, so binding a recycled row skips the view lookups.
     */
    public final class ViewHolder {
        public ConstraintLayout itemLayout;
        public TextView sysText;
        public TextView diaText;
        public TextView resultColorView;
        public TextView resultText;
        public TextView stateText;

        public TextView timeText;
        public TextView dateText;
    }
}
