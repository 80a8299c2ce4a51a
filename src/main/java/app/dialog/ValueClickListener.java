package app.dialog;

import android.view.View;

public final class ValueClickListener implements View.OnClickListener {
    public final GenderDialog dialog;

    public ValueClickListener(GenderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        GenderDialog genderDialog = dialog;
        SaveChangesCallback listener = genderDialog.listener;
        if (listener != null) {
            // Passes selectedValue as held when tapped; the dialog is not dismissed here.
            listener.onSave(genderDialog.selectedValue);
        }
    }
}
