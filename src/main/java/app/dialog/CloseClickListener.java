/*
 * Reports a tap on CommonNoteDialog's close icon as onCancel on its result callback; it does not
 * dismiss the dialog, so closing is left to whoever handles the callback.
 */
package app.dialog;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final CommonNoteDialog dialog;

    public CloseClickListener(CommonNoteDialog commonNoteDialog) {
        this.dialog = commonNoteDialog;
    }

    @Override
    public final void onClick(View view) {
        DialogResultCallback dialogCallback = this.dialog.listener;
        if (dialogCallback != null) {
            dialogCallback.onCancel();
        }
    }
}
