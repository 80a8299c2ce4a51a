/*
 * Robolectric tests for the note-tag screen and the note picker dialog. Each test opens
 * CommonNoteTagsActivity with a "title" extra that picks the tab. It drives the screen's dialogs
 * through ShadowDialog.getLatestDialog and checks the fragment lists and the lists PrefsStore
 * holds under NOTE_HR, NOTE_BP and NOTE_BS. The assertions expect every tab to start with nine
 * default tags.
 */
package com.zalvonex.ratatrack.daykeep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.heartrate.monitorhealth.tracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.common.PrefsStore;
import app.dialog.CommonNoteDialog;
import app.dialog.ConfirmDeleteDialog;
import app.dialog.NoteTagDialog;
import app.dialog.SaveChangesDialog;
import app.dialog.DialogResultCallback;

@RunWith(RobolectricTestRunner.class)
public class CommonNoteTagsActivityTest {

    /**
     * Builds and sets up the activity, then idles the main looper so work posted during setup has
     * run before a test reads fragments or views.
     */
    private static CommonNoteTagsActivity open(String title) {
        CommonNoteTagsActivity activity = Robolectric.buildActivity(CommonNoteTagsActivity.class,
                new Intent().putExtra("title", title)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tagsAreAddedDeletedAndSavedWithoutEmptyingUnopenedTabs() {
        CommonNoteTagsActivity activity = open("note_title_hr");
        // Add opens a NoteTagDialog, and the tag typed there is expected at position 0 of the
        // heart-rate list, ahead of the defaults.
        activity.findViewById(R.id.tv_add_new).performClick();
        NoteTagDialog add = (NoteTagDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_note)).setText("After coffee");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("After coffee", activity.hrNoteFragment.notes.get(0).text);

        RecyclerView rv = activity.hrNoteFragment.getView().findViewById(R.id.rv_note);
        // The RecyclerView gets a measure and layout pass so that view holders exist; without it,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        // Position 1 is the first default tag, because the new tag now sits at 0; its delete icon
        // asks for confirmation first.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_note_delete).performClick();
        ((ConfirmDeleteDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_delete).performClick();
        assertEquals(8, activity.hrNoteFragment.notes.size());   // 8 defaults + 1 added - 1 deleted

        // Save writes only what was changed. The BP and BS lists must keep their nine defaults, so
        // a tab that was never opened is not saved as empty.
        activity.findViewById(R.id.tv_save).performClick();
        List<CommonNoteBean> hr = PrefsStore.getList("NOTE_HR", CommonNoteBean.class);
        assertEquals("After coffee", hr.get(0).text);
        assertEquals(8, hr.size());
        assertEquals(9, PrefsStore.getList("NOTE_BP", CommonNoteBean.class).size()); // tab never opened
        assertEquals(9, PrefsStore.getList("NOTE_BS", CommonNoteBean.class).size());
    }

    @Test
    public void leavingWithChangesAsksToSave() {
        CommonNoteTagsActivity activity = open("note_title_bp");
        // The list is edited directly, skipping the delete dialog, just to make the screen differ
        // from what is stored.
        activity.bpNoteFragment.noteList.remove(0);
        // Back with unsaved changes brings up SaveChangesDialog; choosing save stores the 8
        // remaining BP tags and finishes the activity.
        activity.findViewById(R.id.iv_back).performClick();
        SaveChangesDialog dialog = (SaveChangesDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_save).performClick();
        assertEquals(8, PrefsStore.getList("NOTE_BP", CommonNoteBean.class).size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noteDialogReturnsTheChosenTags() {
        CommonNoteTagsActivity host = open("note_title_bs");   // seeds the default tags
        // A one-element array lets the anonymous callback hand back the saved string.
        String[] chosen = new String[1];
        CommonNoteDialog dialog = new CommonNoteDialog(host);
        // Fields are set directly before show(); selectedKeys uses the same "#key" form as stored
        // notes.
        dialog.noteTitle = "note_title_bs";
        dialog.selectedKeys = "#bs_note_morning";
        dialog.listener = new DialogResultCallback() {
            @Override
            public void onSave(String notes) {
                chosen[0] = notes;
            }

            @Override
            public void onCancel() {
            }
        };
        dialog.show();
        // Saving without touching a chip returns the preselected keys unchanged through onSave.
        dialog.findViewById(R.id.tv_save).performClick();
        assertEquals("#bs_note_morning", chosen[0]);
    }
}
