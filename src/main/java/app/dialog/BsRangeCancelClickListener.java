/*
 * Cancel tap handler for BsRangeDialog that reads the dialog's callback at click time. Only when a
 * callback is set does it report cancel and then dismiss.
 */
package app.dialog;

import android.view.View;

public final class BsRangeCancelClickListener implements View.OnClickListener {
    public final BsRangeDialog owner;

    @Override
    public final void onClick(View view) {
        DialogResultCallback callback = this.owner.callback;
        if (callback != null) {
            callback.onCancel();
            this.owner.dismiss();
        }

    }

    public BsRangeCancelClickListener(BsRangeDialog dialog) {
        super();
        this.owner = dialog;
    }
}
