/*
 * Handles a BsEditDialog cancel click: when a callback is set, it reports onCancel and then
 * dismisses the dialog; with no callback the click does nothing.
 */
package app.dialog;

import android.view.View;

public final class BsEditCancelClickListener implements View.OnClickListener {
    public final BsEditDialog dialog;

    public BsEditCancelClickListener(BsEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.callback != null) {
            dialog.callback.onCancel();
            dialog.dismiss();
        }
    }
}
