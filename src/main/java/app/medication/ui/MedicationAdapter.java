/*
 * Fills ListView rows for saved MedicationBean entries and opens MedicationAddActivity with the
 * tapped bean's id under "id". getView reuses a recycled row when one is passed in. It builds the
 * reminder line from enabled times only and sets every text view on each call, so a reused row
 * keeps none of its old text.
 */
package app.medication.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ads.util.BsResultUtils;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationBean;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationTimeBean;
import com.zalvonex.ratatrack.daykeep.medication.MedicationAddActivity;

import java.util.ArrayList;

/**
 * Rows of saved medications: name, dosage and unit, times a day and the reminder times; a tap opens
 * the medication for editing.
 */
public final class MedicationAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<MedicationBean> items;

    public MedicationAdapter(Context context, ArrayList<MedicationBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_medication, parent, false);
        }
        MedicationBean bean = items.get(position);
        // Enabled times are joined with two spaces and no trailing separator. For example, 08:00
        // on, 12:00 off and 20:00 on give "08:00  20:00". With no enabled time the line is empty.
        StringBuilder times = new StringBuilder();
        for (MedicationTimeBean time : bean.getMedicationTimeBeanList()) {
            if (time.isOpen()) {
                times.append(times.length() > 0 ? "  " : "").append(time.getTime());
            }
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getMedicationName());
        ((TextView) view.findViewById(R.id.tv_dosage)).setText(bean.getDosage() + " " + BsResultUtils.getLocalizedText(context, bean.getUnit()));
        ((TextView) view.findViewById(R.id.tv_frequency)).setText(String.format(context.getString(R.string.times_a_day), bean.getFrequency()));
        ((TextView) view.findViewById(R.id.tv_times)).setText(times);
        // The listener is replaced on every call, so a reused row opens the medication it now
        // shows.
        view.setOnClickListener(v -> {
            Intent intent = new Intent(context, MedicationAddActivity.class);
            intent.putExtra("id", bean.getId());
            context.startActivity(intent);
        });
        return view;
    }
}
