/*
 * RecyclerView adapter for a single-choice list of HrState rows. Each row's look comes from its
 * selected flag, its icon pair and its localized key. A tap goes through StateItemClickListener,
 * which moves the selection, calls listener and redraws the list.
 */
package app.heartrate.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.heartrate.HrState;

import java.util.List;

import ads.util.BsResultUtils;

public final class StateAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * This is the caller's list itself, so selection changes made here are visible to the caller.
     */
    public final List<HrState> states;
    public final LayoutInflater inflater;
    /**
     * Optional. Unlike the gender listener it receives no position, so the receiver must scan
     * states to find the selected row.
     */
    public OnStateSelectedListener listener;

    public interface OnStateSelectedListener {
        void onItemSelected();
    }

    public final class StateViewHolder extends RecyclerView.ViewHolder {
        public TextView stateText;
        public ConstraintLayout root;
        public ImageView icon;
        public ImageView selectIcon;

        public StateViewHolder(@NonNull View view) {
            super(view);
            stateText = view.findViewById(R.id.tv_state);
            root = view.findViewById(R.id.cl_root);
            icon = view.findViewById(R.id.iv_icon);
            selectIcon = view.findViewById(R.id.iv_select_icon);
        }
    }

    public StateAdapter(Context context, List<HrState> states) {
        this.context = context;
        this.states = states;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_hr_state_item, parent, false);
        return new StateViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        StateViewHolder holder = (StateViewHolder) viewHolder;
        // Selected rows show the pink background, the selected icon, the tick and the accent text;
        // others show the grey background, the unselected icon, no tick and dark text.
        if (states.get(position).selected) {
            holder.root.setBackgroundResource(R.drawable.button_pink_33);
            holder.icon.setImageResource(states.get(position).selectedIcon);
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.stateText.setTextColor(context.getColor(R.color.color_D1365F));
        } else {
            holder.root.setBackgroundResource(R.drawable.button_f0_33);
            holder.icon.setImageResource(states.get(position).unselectedIcon);
            holder.selectIcon.setVisibility(View.GONE);
            holder.stateText.setTextColor(context.getColor(R.color.color_22));
        }
        holder.stateText.setText(BsResultUtils.getLocalizedText(context, states.get(position).key));
        // A new listener per bind captures this bind's position; the full redraw after each tap
        // keeps positions current.
        holder.root.setOnClickListener(new StateItemClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return states.size();
    }

    /**
     * Only clears the flags; the caller has to notify the adapter for the rows to redraw.
     */
    public final void clearSelection() {
        for (int i = 0; i < states.size(); i++) {
            states.get(i).selected = false;
        }
    }

}
