/*
 * Forwards a click to the WaterIntervalDialog's callback through onCancel; the callback is read at
 * click time, and a null one makes the click do nothing.
 */
package app.dialog;

import android.view.View;

public final class WaterIntervalCancelClickListener implements View.OnClickListener
{
    public final WaterIntervalDialog dialog;

    @Override
    public final void onClick(View view)
    {
        SaveChangesCallback listener = this.dialog.listener;

        if (listener != null)
        {
            listener.onCancel();
        }
    }

    public WaterIntervalCancelClickListener(WaterIntervalDialog dialog)
    {
        this.dialog = dialog;
    }
}
