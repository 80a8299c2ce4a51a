/*
 * Disables the owner's Save as soon as an edit leaves the watched text empty. It never re-enables
 * Save; only the focus listeners can turn it back on.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class LowInputEmptyWatcher implements TextWatcher {
    public final BsRangeDialog owner;

    public LowInputEmptyWatcher(BsRangeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks the whole text after each edit, so clearing it by typing or by setText("") has
        // the same effect.
        if (TextUtils.isEmpty(s.toString())) {
            owner.setSaveEnabled(false);
        }
    }
}
