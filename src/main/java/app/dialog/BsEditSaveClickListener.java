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

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            List<BsResult> results2 = new ArrayList<>();

            // Inputs are read as decimals; the dialog keeps Save disabled while a box is empty.
            double value1 = Double.parseDouble(dialog.lowInput.getText().toString());
            double value2 = Double.parseDouble(dialog.normalEndInput.getText().toString());
            double value3 = Double.parseDouble(dialog.diabetesInput.getText().toString());

            int start = 18;
            // Converts to mg/dL by multiplying by 18 and truncating, e.g. 7.8 gives 140.4, stored
            // as 140.
            int value1mg = (int) (value1 * 18);
            // Each range starts where the previous ended, from 18 for low up to 630 for diabetes,
            // chaining the four entries.
            results2.add(new BsResult("bs_low", start, value1mg, 1, value1));

            int value2mg = (int) (value2 * 18);
            results2.add(new BsResult("bs_normal", value1mg, value2mg, value1, value2));

            int value3mg = (int) (value3 * 18);
            results2.add(new BsResult("bs_pre_diabetes", value2mg, value3mg, value2, value3));

            int end = 630;
            results2.add(new BsResult("bs_diabetes", value3mg, end, value3, 35));

            // Saved under a per-state key before the callback, so onSave can read the new ranges.
            PrefsStore.putList(BsStateHelper.rangeKey(dialog.stateKey), results2);
            dialog.callback.onSave(dialog.stateKey);
            dialog.dismiss();
        }
    }
}
