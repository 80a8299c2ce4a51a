package app.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Text watcher to disable save button when EditText is empty
 */
public final class DiabetesInputEmptyWatcher implements TextWatcher {
    /** Parent dialog */
    public final BsRangeDialog dialog;

    /**
     * Constructor
     * @param dialog BsRangeDialog
     */
    public DiabetesInputEmptyWatcher(BsRangeDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Nothing is needed before or during an edit; only the final text is checked.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * After text changed, disable save if EditText is empty
     * @param s Editable
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Only disables; re-enabling on non-empty text is left to other code.
        if (TextUtils.isEmpty(s.toString())) {
            // Also fires when setText empties the box, so clearing it in code disables save too.
            dialog.setSaveEnabled(false);
        }
    }
}
