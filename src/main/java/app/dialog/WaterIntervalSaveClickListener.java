/*
 * Forwards a WaterIntervalDialog save click to its SaveChangesCallback with the dialog's
 * selectedValue; with no listener the click does nothing, and nothing is dismissed here.
 */
package app.dialog;

import android.view.View;

public final class WaterIntervalSaveClickListener implements View.OnClickListener {
    public final WaterIntervalDialog dialog;

    public WaterIntervalSaveClickListener(WaterIntervalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SaveChangesCallback listener = dialog.listener;
        if (listener != null) {
            listener.onSave(dialog.selectedValue);
        }
    }
}
