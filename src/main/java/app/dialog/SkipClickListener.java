package app.dialog;

import android.view.View;

/** Skip handler for HrStateDialog: tells the callback, which decides whether to dismiss. */
public final class SkipClickListener implements View.OnClickListener {
    public final HrStateDialog dialog;

    public SkipClickListener(HrStateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With no callback the skip tap is ignored and the dialog stays.
        if (dialog.callback != null) {
            dialog.callback.onDismiss();
        }
    }
}
