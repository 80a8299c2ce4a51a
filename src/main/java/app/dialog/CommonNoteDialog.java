/*
 * Bottom sheet listing the stored note tags for one measurement kind as wrapping chips; the first
 * chip opens the tag editor. The caller sets noteTitle and selectedKeys before showing. onCreate
 * loads the matching stored list into notes, marks the preselected entries and hands that same
 * list to NoteTagAdapter, whose taps flip the selected flags. The save listener later reads those
 * flags from notes, and reloadNotes refills the list after the stored tags change.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.CommonNoteBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads.util.BsResultUtils;
import app.common.PrefsStore;
import app.util.DialogWindowUtils;

public final class CommonNoteDialog extends Dialog {
    /**
     * Shared with the adapter and the save listener. It is cleared and refilled in place rather
     * than replaced, so the adapter keeps seeing the same list object.
     */
    public ArrayList notes = new ArrayList();
    public NoteTagAdapter adapter;
    public RecyclerView noteList;
    public ImageView closeButton;
    public DialogResultCallback listener;
    /**
     * Serves both as the key for the localized title text and as the selector of the stored list:
     * "note_title_hr", "note_title_bs" or "note_title_bp". Any other value yields an empty list,
     * so only the add chip is shown.
     */
    public String noteTitle;
    public TextView saveButton;
    public TextView titleView;
    /**
     * "#"-joined note texts to preselect, in the form built by CommonNoteSaveClickListener.
     */
    public String selectedKeys;
    public Context context;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_note);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        this.closeButton = (ImageView) findViewById(R.id.iv_cancel);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.noteList = (RecyclerView) findViewById(R.id.rv_note);
        this.saveButton = (TextView) findViewById(R.id.tv_save);
        this.titleView.setText(BsResultUtils.getLocalizedText(getContext(), this.noteTitle));
        this.notes.clear();
        if (TextUtils.equals(this.noteTitle, "note_title_hr")) {
            this.notes.addAll(PrefsStore.getList("NOTE_HR", CommonNoteBean.class));
        } else if (TextUtils.equals(this.noteTitle, "note_title_bs")) {
            this.notes.addAll(PrefsStore.getList("NOTE_BS", CommonNoteBean.class));
        } else if (TextUtils.equals(this.noteTitle, "note_title_bp")) {
            this.notes.addAll(PrefsStore.getList("NOTE_BP", CommonNoteBean.class));
        }
        String str = this.selectedKeys;
        if (!TextUtils.isEmpty(str)) {
            // Mark the notes whose text is among the "#"-separated selected keys.
            List asList = Arrays.asList(str.split("#"));
            // A note matches when its text equals a piece exactly. For "#A#C", split gives an
            // empty first piece, then "A" and "C", so the notes "A" and "C" are marked. Flags are
            // only ever set to true here, never cleared.
            for (int i = 0; i < this.notes.size(); i++) {
                for (int j = 0; j < asList.size(); j++) {
                    if (TextUtils.equals(((CommonNoteBean) this.notes.get(i)).text, (String) asList.get(j))) {
                        ((CommonNoteBean) this.notes.get(i)).selected = true;
                    }
                }
            }
        }
        // Rows wrap and are centred, so tags of different widths flow across several lines.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.CENTER);
        this.noteList.setLayoutManager(flexboxLayoutManager);
        Context context2 = this.context;
        // The constructor stores its context argument here, so the adapter is created whenever
        // that argument was non-null; reloadNotes depends on the adapter existing.
        if (context2 != null) {
            NoteTagAdapter noteTagAdapter = new NoteTagAdapter(context2, this.notes, this.noteTitle);
            this.adapter = noteTagAdapter;
            this.noteList.setAdapter(noteTagAdapter);
        }
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.saveButton.setOnClickListener(new CommonNoteSaveClickListener(this));
    }

    /**
     * Refills notes from storage for the given title and redraws the list. It must run after
     * onCreate, because that is where adapter is assigned. Selection flags come only from the
     * stored beans, since selectedKeys is not applied again.
     */
    public final void reloadNotes(String str) {
        this.notes.clear();
        if (TextUtils.equals(str, "note_title_hr")) {
            this.notes.addAll(PrefsStore.getList("NOTE_HR", CommonNoteBean.class));
        } else if (TextUtils.equals(str, "note_title_bs")) {
            this.notes.addAll(PrefsStore.getList("NOTE_BS", CommonNoteBean.class));
        } else if (TextUtils.equals(str, "note_title_bp")) {
            this.notes.addAll(PrefsStore.getList("NOTE_BP", CommonNoteBean.class));
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Log.e("dialog", "onStart: ");
    }

    /**
     * Keeps its own reference to the context, which onCreate uses to build the adapter.
     */
    public CommonNoteDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
        this.context = context;
    }
}
