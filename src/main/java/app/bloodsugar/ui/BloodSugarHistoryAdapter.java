/*
 * Supplies the rows of a blood sugar history list: each record becomes a row showing its date,
 * time, result colour and label, state, and value in the unit chosen in preferences. Rows are
 * recycled through a holder stored in the view tag. Tapping a row opens BloodSugarEditDataActivity
 * for that record and then calls ActivityTransition.showInterAds on the same context.
 */
package app.bloodsugar.ui;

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
import app.common.PrefsStore;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BloodSugarEditDataActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;

import java.util.List;

/**
 * Keeps the list it was given by reference and reads it on every call, so changes the owner makes
 * to that list appear after notifyDataSetChanged.
 */
public final class BloodSugarHistoryAdapter extends BaseAdapter {
    public final Context context;
    public final List<BloodSugar> records;

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    public final class BloodSugarHistoryHolder {
        public ConstraintLayout layout;
        public TextView dateView;
        public TextView resultColorView;
        public TextView resultView;
        public TextView stateView;
        public TextView timeView;
        public TextView unitView;
        public TextView valueView;
    }

    public BloodSugarHistoryAdapter(Context context, List<BloodSugar> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        List<BloodSugar> list = this.records;
        // A null list counts as empty, so the list shows no rows instead of failing.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BloodSugarHistoryHolder holder;
        View view;
        // With no view to recycle, a row is inflated and its holder attached as the tag; otherwise
        // the recycled view's holder is reused and only its contents are rebound below.
        if (convertView == null) {
            holder = new BloodSugarHistoryHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_bs_history, null);
            holder.layout = (ConstraintLayout) view.findViewById(R.id.cl_item);
            holder.valueView = (TextView) view.findViewById(R.id.tv_value);
            holder.unitView = (TextView) view.findViewById(R.id.tv_unit);
            holder.resultColorView = (TextView) view.findViewById(R.id.tv_result_color);
            holder.resultView = (TextView) view.findViewById(R.id.tv_result);
            holder.stateView = (TextView) view.findViewById(R.id.tv_state);
            holder.dateView = (TextView) view.findViewById(R.id.tv_date);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BloodSugarHistoryHolder) view.getTag();
        }
        // The same date is shown twice with different patterns: "MMM d" for the day and "HH:mm"
        // for a 24-hour time.
        holder.dateView.setText(DateUtil.formatDate(this.records.get(position).getDate(), "MMM d"));
        holder.timeView.setText(DateUtil.formatDate(this.records.get(position).getDate(), "HH:mm"));
        holder.resultColorView.setBackgroundResource(BsResultUtils.getResultColorRes(this.records.get(position).getResult()));
        holder.resultView.setText(BsResultUtils.getLocalizedText(this.context, this.records.get(position).getResult()));
        holder.stateView.setText(BsResultUtils.getLocalizedText(this.context, this.records.get(position).getState()));
        // The stored unit is compared with the localized mg/dL string, and a missing preference
        // defaults to that string. mg/dL is therefore shown unless another value was saved, and
        // any other value shows the mmol figure with the mmol/L label.
        if (PrefsStore.getConfigString(this.context, "UNIT_OF_BLOOD_SUGAR", this.context.getString(R.string.mg_dl)).equals(this.context.getString(R.string.mg_dl))) {
            holder.valueView.setText("" + this.records.get(position).getValueMg());
            holder.unitView.setText(this.context.getString(R.string.mg_dl));
        } else {
            holder.valueView.setText("" + this.records.get(position).getValueMo());
            holder.unitView.setText(this.context.getString(R.string.mmol_l));
        }
        // A new listener is set on every bind so it captures this call's position, which keeps a
        // recycled row from opening the record it showed before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BloodSugarHistoryAdapter.this.context, BloodSugarEditDataActivity.class);
                // The record travels as the "data" extra, which putExtra accepts only for
                // Serializable or Parcelable values.
                intent.putExtra("data", BloodSugarHistoryAdapter.this.records.get(position));
                BloodSugarHistoryAdapter.this.context.startActivity(intent);
                ActivityTransition.showInterAds((Activity) BloodSugarHistoryAdapter.this.context);
            }
        });
        return view;
    }
}
