/*
 * Routes an OK tap on BreathExitDialog to the callback's onConfirm. The listener is read when the
 * tap happens, and the dialog is dismissed only after the callback returns.
 */
package app.dialog;

import android.view.View;

public final class OkClickListener implements View.OnClickListener {
    public final BreathExitDialog dialog;

    public OkClickListener(BreathExitDialog breathExitDialog) {
        this.dialog = breathExitDialog;
    }

    @Override
    public final void onClick(View view) {
        ConfirmCallback confirmCallback = this.dialog.listener;
        if (confirmCallback != null) {
            confirmCallback.onConfirm();
            this.dialog.dismiss();
        }
    }
}
