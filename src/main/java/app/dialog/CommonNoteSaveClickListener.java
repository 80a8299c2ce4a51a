/*
 * Collects the texts of the selected notes in CommonNoteDialog and passes them to the result
 * callback's onSave, without dismissing the dialog.
 */
package app.dialog;

import android.view.View;

import com.zalvonex.ratatrack.daykeep.CommonNoteBean;


public final class CommonNoteSaveClickListener implements View.OnClickListener {
    public final CommonNoteDialog dialog;

    public CommonNoteSaveClickListener(CommonNoteDialog commonNoteDialog) {
        this.dialog = commonNoteDialog;
    }

    @Override
    public final void onClick(View view) {
        CommonNoteDialog commonNoteDialog = this.dialog;
        DialogResultCallback notesListener = commonNoteDialog.listener;
        if (notesListener != null) {
            // Each selected text gets a "#" prefix, in list order. Selected notes "A" and "C" give
            // "#A#C"; with nothing selected the result is an empty string.
            String str = "";
            for (int i = 0; i < commonNoteDialog.notes.size(); i++) {
                if (((CommonNoteBean) commonNoteDialog.notes.get(i)).selected) {
                    str = str + "#" + ((CommonNoteBean) commonNoteDialog.notes.get(i)).text;
                }
            }
            notesListener.onSave(str);
        }
    }
}
