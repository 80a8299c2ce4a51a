/*
 * Handles the exit confirmation dialog: confirming dismisses it and finishes the main activity,
 * and cancelling only dismisses it.
 */
package app.common;

import app.dialog.ConfirmCallback;
import app.dialog.ExitAppDialog;

import com.zalvonex.ratatrack.daykeep.MainActivity;

public final class ExitDialogListener implements ConfirmCallback {

    public final MainActivity activity;

    public final ExitAppDialog dialog;

    @Override
    public final void onConfirm() {
        // Dismissed before finish so the dialog's window is gone before the activity closes.
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public final void onCancel() {
        dialog.dismiss();
    }

    public ExitDialogListener(MainActivity activity, ExitAppDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
