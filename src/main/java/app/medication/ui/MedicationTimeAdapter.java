/*
 * List adapter for the daily reminder times on MedicationAddActivity; each row shows an underlined
 * time and an on/off switch. Tapping the time opens MedicationDailyTimeActivity for a result with
 * request code 12, passing the item and its position. Tapping the switch flips isOpen on the
 * activity's dailyTimes entry at that position and refreshes the activity's dailyTimeAdapter.
 */
package app.medication.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationTimeBean;
import com.zalvonex.ratatrack.daykeep.medication.MedicationAddActivity;
import com.zalvonex.ratatrack.daykeep.medication.MedicationDailyTimeActivity;

import java.util.List;

import app.ads.ActivityTransition;
import app.common.MedicationUtils;

public final class MedicationTimeAdapter extends BaseAdapter {

    public List<MedicationTimeBean> times;
    public MedicationAddActivity activity;

    /**
     * Caches the three child views of a row so that recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public ImageView switchIcon;
        public TextView timeText;
        public RelativeLayout textContainer;
    }

    public MedicationTimeAdapter(MedicationAddActivity medicationAddActivity, List<MedicationTimeBean> list) {
        this.activity = medicationAddActivity;
        this.times = list;
    }

    @Override
    public int getCount() {
        return this.times.size();
    }

    @Override
    public Object getItem(int i) {
        return this.times.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids change whenever items are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflating with a null parent drops the layout parameters set on the XML root.
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_medication_daily_time, null);
            holder = new ViewHolder();
            holder.textContainer = view.findViewById(R.id.rl_text);
            holder.timeText = view.findViewById(R.id.tv_time);
            holder.switchIcon = view.findViewById(R.id.iv_switch);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both branches set the icon because a recycled row still shows the previous item's state.
        if (this.times.get(position).isOpen()) {
            holder.switchIcon.setImageResource(R.drawable.iv_switch_on);
        } else {
            holder.switchIcon.setImageResource(R.drawable.iv_switch_off);
        }
        holder.timeText.setText(this.times.get(position).getTime());
        MedicationUtils.setUnderlineText(holder.timeText, holder.timeText.getText().toString());
        // Listeners are set again on every bind so that the captured position matches the row now
        // shown.
        holder.textContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MedicationDailyTimeActivity.class);
                intent.putExtra("item", times.get(position));
                intent.putExtra("position", position);
                // Request code 12 lets the activity pick out this edit in onActivityResult, using
                // the position extra to find the row.
                activity.startActivityForResult(intent, 12);
                ActivityTransition.showInterAds(activity);
            }
        });
        holder.switchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This edits the activity's dailyTimes list, not the times field, and the row
                // redraws when dailyTimeAdapter is notified.
                activity.dailyTimes.get(position).setOpen(!activity.dailyTimes.get(position).isOpen());
                activity.dailyTimeAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }
}
