/*
 * Confirm tap handler for ResetToSuggestDialog that calls ConfirmCallback.onConfirm when a
 * callback is set. It reads the callback at click time and never dismisses.
 */
package app.dialog;

import android.view.View;

public final class ResetConfirmClickListener implements View.OnClickListener {
    public final ResetToSuggestDialog owner;

    @Override
    public final void onClick(View view) {
        ConfirmCallback resetCallback = this.owner.callback;
        if (resetCallback != null) {
            resetCallback.onConfirm();
        }

    }

    public ResetConfirmClickListener(ResetToSuggestDialog dialog) {
        super();
        this.owner = dialog;
    }
}
