/*
 * Displays note tags, each as its text with a delete icon. The adapter keeps the ArrayList it was
 * given, so the owning fragment and its delete listener edit the same list the adapter reads. A
 * delete tap goes through NoteDeleteClickListener and a confirmation dialog, then to
 * listener.onDelete with the bound position.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ads.util.BsResultUtils;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.CommonNoteBean;

import java.util.ArrayList;

public final class NoteTagAdapter extends RecyclerView.Adapter {

    /**
     * Also used by NoteDeleteClickListener to build the confirmation dialog.
     */
    public Context context;

    public ArrayList<CommonNoteBean> notes;

    /**
     * Stays null until the owner assigns it; confirmed deletes are ignored while it is null.
     */
    public OnNoteDeleteListener listener;

    @Override
    public final int getItemCount() {
        return this.notes.size();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_note_tag_item, parent, false);
        return new NoteTagViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) int position) {
        NoteTagViewHolder vh = (NoteTagViewHolder) holder;

        // The stored note text goes through BsResultUtils.getNoteText with the context before it
        // is shown.
        vh.noteText.setText(BsResultUtils.getNoteText(context, notes.get(position).text));

        // Each bind creates a new click listener holding the position this row was last bound to.
        vh.deleteButton.setOnClickListener(new NoteDeleteClickListener(this, position));
    }

    public final class NoteTagViewHolder extends RecyclerView.ViewHolder {
        public TextView noteText;

        public ImageView deleteButton;

        public NoteTagViewHolder(@NonNull View itemView) {
            super(itemView);
            noteText = itemView.findViewById(R.id.tv_note);
            deleteButton = itemView.findViewById(R.id.iv_note_delete);
        }
    }

    public interface OnNoteDeleteListener {
        void onDelete(int position);
    }

    public NoteTagAdapter(Context context, ArrayList<CommonNoteBean> data) {
        this.context = context;
        this.notes = data;
    }
}
