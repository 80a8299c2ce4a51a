/*
 * Supplies the rows of a blood sugar filter list, one per BsFilter, each showing the filter's
 * localized name and its record count. A row's colours follow the filter's selected flag, and rows
 * are recycled through a holder kept in the view tag.
 */
package app.bloodsugar.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ads.util.BsResultUtils;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.bloodsugar.BsFilter;

import java.util.List;
import java.util.Locale;

public final class BsFilterAdapter extends BaseAdapter {
    public Context context;
    /**
     * Held by reference, so flags changed on these filters show after notifyDataSetChanged.
     */
    public List<BsFilter> filters;

    public final class BsFilterHolder {
        public ConstraintLayout layout;
        public TextView sizeView;
        public TextView valueView;
    }

    /**
     * Stores the given list without copying it.
     */
    public BsFilterAdapter(Context context, List filters) {
        this.context = context;
        this.filters = filters;
    }

    @Override
    public int getCount() {
        return this.filters.size();
    }

    @Override
    public Object getItem(int position) {
        return this.filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and do not identify a filter.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BsFilterHolder holder;
        View view;
        // A view is inflated and its holder stored as the tag only when none can be recycled; a
        // recycled view keeps its holder and only its contents are rebound.
        if (convertView == null) {
            holder = new BsFilterHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.item_bs_filter_item, null);
            holder.layout = (ConstraintLayout) view.findViewById(R.id.cl_root);
            holder.valueView = (TextView) view.findViewById(R.id.tv_value);
            holder.sizeView = (TextView) view.findViewById(R.id.tv_size);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BsFilterHolder) view.getTag();
        }
        // Both branches set the background and both text colours, so a recycled row never keeps
        // the look of the filter it showed before.
        if (this.filters.get(position).selected) {
            holder.layout.setBackgroundResource(R.drawable.button_pink_30);
            holder.valueView.setTextColor(this.context.getColor(R.color.color_D1365F));
            holder.sizeView.setTextColor(this.context.getColor(R.color.color_D1365F));
        } else {
            holder.layout.setBackgroundResource(R.drawable.button_dd_30);
            holder.valueView.setTextColor(this.context.getColor(R.color.color_22));
            holder.sizeView.setTextColor(this.context.getColor(R.color.color_22));
        }
        // The filterKey becomes display text through BsResultUtils.getLocalizedText, the same
        // helper that labels results and states in the history rows.
        holder.valueView.setText(BsResultUtils.getLocalizedText(this.context, this.filters.get(position).filterKey));
        // The record string is formatted with the filter's recordCount as its argument, using
        // English digits regardless of device locale.
        holder.sizeView.setText(String.format(Locale.ENGLISH, this.context.getString(R.string.record), Integer.valueOf(this.filters.get(position).recordCount)));
        return view;
    }
}
