/*
 * Forwards a click to the GenderDialog's callback through onCancel; the callback is read at click
 * time, and a null one makes the click do nothing.
 */
package app.dialog;

import android.view.View;

public final class GenderDialogCancelClickListener implements View.OnClickListener
{
    public final GenderDialog dialog;

    @Override
    public final void onClick(View view)
    {
        SaveChangesCallback listener = this.dialog.listener;

        if (listener != null)
        {
            listener.onCancel();
        }
    }

    public GenderDialogCancelClickListener(GenderDialog dialog)
    {
        this.dialog = dialog;
    }
}
