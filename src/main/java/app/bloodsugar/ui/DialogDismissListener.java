/*
 * Confirm callback that closes its dialog on both confirm and cancel, so neither button does
 * anything here beyond dismissing.
 */
package app.bloodsugar.ui;

import app.dialog.ConfirmCallback;
import app.dialog.PopupDialog;

/** Simple dialog completion listener for popup dialogs. */
public final class DialogDismissListener implements ConfirmCallback {
    public final PopupDialog dialog;

    public DialogDismissListener(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public final void onCancel() {
        dialog.dismiss();
    }
}
