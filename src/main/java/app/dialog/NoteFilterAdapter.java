/*
 * RecyclerView adapter that draws each CommonNoteBean as a '#'-prefixed tag chip and flips its
 * selected flag on tap. It works on the caller's list directly, so the owner of the list sees each
 * flag change. BpNoteFilterDialog's getSelectedNotes reads the list this way. After each tap it
 * notifies the optional NoteFilterListener with the new state and then rebinds every row.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.CommonNoteBean;
import ads.util.BsResultUtils;

import java.util.List;

public final class NoteFilterAdapter extends RecyclerView.Adapter {

    public List<CommonNoteBean> notes;
    public Context context;
    public NoteFilterListener listener;

    public interface NoteFilterListener{
        void onNoteToggled(int position, boolean selected);
    }

    public NoteFilterAdapter(Context context, List<CommonNoteBean> notes) {
        this.context = context;
        this.notes = notes;
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_note, parent, false);
        return new NoteViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        NoteViewHolder noteViewHolder = (NoteViewHolder) holder;
        // The stored text goes through BsResultUtils.getNoteText for display, while the raw text
        // stays the value used for filtering.
        noteViewHolder.label.setText(new StringBuilder().append("#").append(BsResultUtils.getNoteText(context, notes.get(position).text)).toString());
        // The selected flag drives both the view's selected state and the text color, so the two
        // stay in step on every bind.
        noteViewHolder.label.setSelected(this.notes.get(position).selected);
        if(this.notes.get(position).selected){
            noteViewHolder.label.setTextColor(context.getResources().getColor(R.color.color_D1365F));
        }else{
            noteViewHolder.label.setTextColor(context.getResources().getColor(R.color.color_54));
        }
        noteViewHolder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time. That stays valid only while notes is
                // not reordered or resized while the list is shown.
                notes.get(position).selected = !notes.get(position).selected;
                if(listener!=null) {
                    // Called after the flag flips, so the listener already sees the new selection.
                    listener.onNoteToggled(position, notes.get(position).selected);
                }
                // A full refresh instead of a single-item change, so every chip is rebound from
                // its current flag.
                notifyDataSetChanged();
            }
        });
    }

    public final class NoteViewHolder extends RecyclerView.ViewHolder{
        public TextView label;

        public NoteViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_content);
        }
    }
}
