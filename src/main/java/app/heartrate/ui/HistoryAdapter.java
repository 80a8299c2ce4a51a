/*
 * ListView adapter that draws one card per heart rate record and opens the edit screen when a card
 * is tapped. It reads straight from the list it was given, so the owner changes that list and
 * calls notifyDataSetChanged to refresh the rows. getView uses the holder pattern: a new row is
 * inflated and its views are cached in a ViewHolder stored as the row's tag, and recycled rows
 * reuse that holder.
 */
package app.heartrate.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.DateUtil;

import ads.util.BsResultUtils;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;
import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;

import java.util.List;

public final class HistoryAdapter extends BaseAdapter {

    public final Context context;
    public final List<HeartRate> records;

    public HistoryAdapter(Context context, List<HeartRate> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when records are inserted or removed.
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle; only then is the layout inflated and its
        // views looked up.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_hr_history, null);
            holder = new ViewHolder();
            holder.cardLayout = view.findViewById(R.id.cl_item);
            holder.valueText = view.findViewById(R.id.tv_value);
            TextView unitText = view.findViewById(R.id.tv_unit);
            holder.resultColorView = view.findViewById(R.id.tv_result_color);
            holder.resultText = view.findViewById(R.id.tv_result);
            holder.stateText = view.findViewById(R.id.tv_state);
            holder.dateText = view.findViewById(R.id.tv_date);
            holder.timeText = view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            // A recycled row still shows its previous record, so every field below is overwritten.
            holder = (ViewHolder) view.getTag();
        }

        holder.dateText.setText(DateUtil.formatDate(records.get(position).getDate(),"MMM d"));
        holder.timeText.setText(DateUtil.formatDate(records.get(position).getDate(),"HH:mm"));
        holder.resultColorView.setBackgroundResource(BsResultUtils.getResultColorRes(records.get(position).getResult()));
        holder.resultText.setText(BsResultUtils.getLocalizedText(context, records.get(position).getResult()));
        // The state text joins the localized state and the age formatted with R.string.age,
        // separated by a vertical bar.
        holder.stateText.setText(BsResultUtils.getLocalizedText(context, records.get(position).getState()) + " | " + String.format(context.getString(R.string.age), records.get(position).getAge()));
        holder.valueText.setText(records.get(position).getValue() + "");

        // The listener is replaced on each bind so a recycled row never opens the record it showed
        // before; the record is read by position when tapped.
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent edit = new Intent(context, HeartRateDataEditActivity.class);
                edit.putExtra("data", records.get(position));
                context.startActivity(edit);
            }
        });
        return view;
    }

    public final class ViewHolder {
        public ConstraintLayout cardLayout;
        public TextView timeText;
        public TextView resultText;
        public TextView dateText;
        public TextView valueText;
        public TextView stateText;
        public TextView resultColorView;

    }
}
