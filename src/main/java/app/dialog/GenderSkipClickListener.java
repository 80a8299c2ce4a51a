/*
 * Reports a GenderDialog skip click as onDismiss on its SaveChangesCallback, without any
 * selection; a null listener makes the click a no-op.
 */
package app.dialog;

import android.view.View;

public final class GenderSkipClickListener implements View.OnClickListener {
    public final GenderDialog dialog;

    public GenderSkipClickListener(GenderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SaveChangesCallback listener = dialog.listener;
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
