package app.dialog;

import android.view.View;

import com.zalvonex.ratatrack.daykeep.bloodsugar.BsResult;
import app.common.PrefsStore;
import app.image.BsStateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Click listener for save button to store blood sugar ranges
 */
public final class BsEditSaveClickListener implements View.OnClickListener {
    /** Parent dialog containing input fields and state key */
    public final BsEditDialog dialog;

    /**
     * Constructor
     * @param dialog BsEditDialog instance
     */
    public BsEditSaveClickListener(BsEditDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * With no callback the click does nothing and the dialog stays open. Otherwise the ranges are
     * stored, onSave runs, and only then is the dialog dismissed.
     */
    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            List<BsResult> savedRanges = new ArrayList<>();

            // Inputs are read as decimals; the dialog keeps Save disabled while a box is empty.
            double lowMmol = Double.parseDouble(dialog.lowInput.getText().toString());
            double normalEndMmol = Double.parseDouble(dialog.normalEndInput.getText().toString());
            double diabetesMmol = Double.parseDouble(dialog.diabetesInput.getText().toString());

            // 18 mg/dL and 1 mmol/L are the fixed lower bound of the low band, and 1 × 18 = 18.
            int start = 18;
            // Converts to mg/dL by multiplying by 18 and truncating, e.g. 7.8 gives 140.4, stored
            // as 140.
            int lowMg = (int) (lowMmol * 18);
            // Each range starts where the previous ended, from 18 for low up to 630 for diabetes,
            // chaining the four entries.
            savedRanges.add(new BsResult("bs_low", start, lowMg, 1, lowMmol));

            int normalEndMg = (int) (normalEndMmol * 18);
            savedRanges.add(new BsResult("bs_normal", lowMg, normalEndMg, lowMmol, normalEndMmol));

            int diabetesMg = (int) (diabetesMmol * 18);
            savedRanges.add(new BsResult("bs_pre_diabetes", normalEndMg, diabetesMg, normalEndMmol, diabetesMmol));

            // 630 mg/dL and 35 mmol/L are the fixed upper bound of the diabetes band, and 35 × 18
            // = 630.
            int end = 630;
            savedRanges.add(new BsResult("bs_diabetes", diabetesMg, end, diabetesMmol, 35));

            // Saved under a per-state key before the callback, so onSave can read the new ranges.
            PrefsStore.putList(BsStateHelper.rangeKey(dialog.stateKey), savedRanges);
            dialog.callback.onSave(dialog.stateKey);
            // The dialog closes only after onSave has returned, so the callback runs while the
            // dialog is still showing.
            dialog.dismiss();
        }
    }
}
