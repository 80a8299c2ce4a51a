/*
 * RecyclerView adapter for a single-choice gender list. Each HrGender row is drawn from its
 * checked flag and localized value. A tap goes through GenderItemClickListener, which moves the
 * check mark, reports the position to listener and redraws the list.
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
import com.zalvonex.ratatrack.daykeep.heartrate.HrGender;

import java.util.List;

import ads.util.BsResultUtils;

public final class GenderAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * This is the caller's list itself, not a copy, so flag changes made here are visible to the
     * caller.
     */
    public final List<HrGender> genders;
    public final LayoutInflater inflater;
    /**
     * Optional: it stays null until set from outside, and clicks then only redraw the rows.
     */
    public OnGenderSelectedListener listener;

    public interface OnGenderSelectedListener {
        void onItemSelected(int position);
    }

    public final class GenderViewHolder extends RecyclerView.ViewHolder {
        public TextView stateText;
        public ConstraintLayout root;
        public ImageView selectIcon;

        public GenderViewHolder(@NonNull View view) {
            super(view);
            stateText = view.findViewById(R.id.tv_state);
            root = view.findViewById(R.id.cl_root);
            selectIcon = view.findViewById(R.id.iv_select_icon);
        }
    }

    public GenderAdapter(Context context, List<HrGender> genders) {
        this.context = context;
        this.genders = genders;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_hr_gender_item, parent, false);
        return new GenderViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        GenderViewHolder holder = (GenderViewHolder) viewHolder;
        // Checked rows get the pink background, the tick icon and the accent text color; all other
        // rows get the grey background, no tick and muted text.
        if (genders.get(position).checked) {
            holder.root.setBackgroundResource(R.drawable.button_pink_33);
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.stateText.setTextColor(context.getColor(R.color.color_D1365F));
        } else {
            holder.root.setBackgroundResource(R.drawable.button_f0_33);
            holder.selectIcon.setVisibility(View.GONE);
            holder.stateText.setTextColor(context.getColor(R.color.color_54));
        }
        holder.stateText.setText(BsResultUtils.getLocalizedText(context, genders.get(position).value));
        // A new listener is bound on every bind and carries that bind's position; the full redraw
        // after each click keeps those positions current.
        holder.root.setOnClickListener(new GenderItemClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return genders.size();
    }

    /**
     * Only unchecks the flags; callers must call notifyDataSetChanged themselves for the rows to
     * change.
     */
    public final void clearSelection() {
        for (int i = 0; i < genders.size(); i++) {
            genders.get(i).checked = false;
        }
    }

}
