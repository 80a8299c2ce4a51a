/*
 * Save tap handler for BsRangeDialog that turns the three mg/dL boundaries typed into the dialog
 * into four contiguous blood-sugar bands. It stores the list under a key derived from the dialog's
 * stateKey, reports that stateKey through onSave and dismisses. With no callback set, nothing is
 * parsed or stored.
 */
package app.dialog;

import android.view.View;

import com.zalvonex.ratatrack.daykeep.bloodsugar.BsResult;

import java.util.ArrayList;

public final class BsRangeSaveClickListener implements View.OnClickListener {
    public final BsRangeDialog owner;

    @Override
    public final void onClick(View view) {
        DialogResultCallback callback = this.owner.callback;
        if (callback != null) {
            ArrayList list = new ArrayList<>();
            // All three fields must hold integer text. Integer.parseInt throws
            // NumberFormatException on empty or non-numeric input, and it does so before anything
            // is stored.
            int inputLow = Integer.parseInt(owner.lowInput.getText().toString());
            int inputNormalEnd = Integer.parseInt(owner.normalEndInput.getText().toString());
            int inputDiabetesEnd = Integer.parseInt(owner.diabetesInput.getText().toString());
            // Adjacent bands share their boundary: inputs 70, 100 and 126 give 18–70, 70–100,
            // 100–126 and 126–630. The outermost ends are fixed in both units.
            list.add(new BsResult("bs_low", 18, inputLow, 1.0D, this.owner.mgdlToMmol(inputLow)));
            list.add(new BsResult("bs_normal", inputLow, inputNormalEnd, this.owner.mgdlToMmol(inputLow), this.owner.mgdlToMmol(inputNormalEnd)));
            list.add(new BsResult("bs_pre_diabetes", inputNormalEnd, inputDiabetesEnd, this.owner.mgdlToMmol(inputNormalEnd), this.owner.mgdlToMmol(inputDiabetesEnd)));
            list.add(new BsResult("bs_diabetes", inputDiabetesEnd, 630, this.owner.mgdlToMmol(inputDiabetesEnd), 35.0D));
            app.common.PrefsStore.putList(app.image.BsStateHelper.rangeKey(this.owner.stateKey), list);
            callback = this.owner.callback;
            callback.onSave(this.owner.stateKey);
            this.owner.dismiss();
        }

    }

    public BsRangeSaveClickListener(BsRangeDialog dialog) {
        super();
        this.owner = dialog;
    }
}
