/*
 * Cancel tap handler for ResetToSuggestDialog that calls ConfirmCallback.onCancel when a callback
 * is set. It reads the callback at click time and never dismisses.
 */
package app.dialog;

import android.view.View;

public final class ResetCancelClickListener implements View.OnClickListener {
    public final ResetToSuggestDialog owner;

    @Override
    public final void onClick(View view) {
        ConfirmCallback resetCallback = this.owner.callback;
        if (resetCallback != null) {
            resetCallback.onCancel();
        }

    }

    public ResetCancelClickListener(ResetToSuggestDialog dialog) {
        super();
        this.owner = dialog;
    }
}
