/*
 * Forwards a GenderDialog save click to its SaveChangesCallback with selectedValue, read at click
 * time; with no listener nothing happens, and nothing is dismissed here.
 */
package app.dialog;

import android.view.View;

public final class GenderSaveClickListener implements View.OnClickListener {
    public final GenderDialog dialog;

    public GenderSaveClickListener(GenderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        GenderDialog genderDialog = dialog;
        SaveChangesCallback listener = genderDialog.listener;
        if (listener != null) {
            listener.onSave(genderDialog.selectedValue);
        }
    }
}
