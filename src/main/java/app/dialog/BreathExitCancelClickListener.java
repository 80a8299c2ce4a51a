/*
 * Routes a cancel tap on BreathExitDialog to the confirm callback's onCancel.
 */
package app.dialog;

import android.view.View;

public final class BreathExitCancelClickListener implements View.OnClickListener {
    public final BreathExitDialog dialog;

    public BreathExitCancelClickListener(BreathExitDialog breathExitDialog) {
        this.dialog = breathExitDialog;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read when the tap happens, so a callback assigned after the dialog was
        // built still receives the event.
        ConfirmCallback confirmCallback = this.dialog.listener;
        if (confirmCallback != null) {
            confirmCallback.onCancel();
            this.dialog.dismiss();
        }
    }
}
