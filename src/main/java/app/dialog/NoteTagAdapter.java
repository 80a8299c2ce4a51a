/*
 * RecyclerView adapter for the note-tag sheet. Position 0 is an "add" chip that opens
 * CommonNoteTagsActivity, and each later position shows notes[position - 1] as a tag that toggles
 * on tap. The notes list is the one owned by CommonNoteDialog, so toggles made here are what the
 * save listener later reads. The title string is passed on to the tag editor and decides whether
 * the add chip also calls the interstitial helper.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.CommonNoteBean;
import com.zalvonex.ratatrack.daykeep.CommonNoteTagsActivity;

import java.util.List;

import ads.util.BsResultUtils;
import app.ads.ActivityTransition;

public final class NoteTagAdapter extends RecyclerView.Adapter {

    public List<CommonNoteBean> notes;
    public Context context;
    public String title;

    public NoteTagAdapter(Context context, List<CommonNoteBean> notes, String title) {
        this.context = context;
        this.notes = notes;
        this.title = title;
    }

    // The first item is the "add note" entry, the notes follow it.
    @Override
    public int getItemCount() {
        return notes.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_note_add, parent, false);
            return new AddNoteViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_note, parent, false);
            return new NoteViewHolder(view);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // True only at position 0.
        boolean isAddItem = ((position == 0 ? 0 : 1) == 0);
        if (isAddItem) {
            ((AddNoteViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the tag editor for this title; the same context is later cast to
                    // Activity for the interstitial call.
                    Intent intent = new Intent(context, CommonNoteTagsActivity.class);
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                    try {
                        // The interstitial helper runs for every title except "note_title_hr". If
                        // the context is not an Activity, the cast throws; the catch absorbs it,
                        // and the editor has already been started by then.
                        if (!TextUtils.equals(title, "note_title_hr")) {
                            ActivityTransition.showInterAds((Activity) context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ((NoteViewHolder) holder).label.setText(BsResultUtils.getLocalizedText(context, notes.get(position - 1).text));
            ((NoteViewHolder) holder).label.setSelected(notes.get(position - 1).selected);

            if (notes.get(position - 1).selected) {
                ((NoteViewHolder) holder).label.setTextColor(context.getResources().getColor(R.color.color_D1365F));
            } else {

                ((NoteViewHolder) holder).label.setTextColor(context.getResources().getColor(R.color.color_54));
            }
            ((NoteViewHolder) holder).label.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Flips the flag in the shared list and redraws every item, so the label's
                    // selected state and colour are rebound from the new value.
                    notes.get(position - 1).selected = !notes.get(position - 1).selected;
                    NoteTagAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }

    public final class AddNoteViewHolder extends RecyclerView.ViewHolder {
        public AddNoteViewHolder(@NonNull View itemView) {
            super(itemView);
            TextView tvContent = itemView.findViewById(R.id.tv_content);
        }
    }

    public final class NoteViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public NoteViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_content);
        }
    }
}
