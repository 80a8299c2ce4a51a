/*
 * Acts only in afterTextChanged; the other two TextWatcher methods are empty.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Same as LowInputEmptyWatcher: an emptied input disables save; refilling leaves it disabled.
 */
public final class NormalEndInputEmptyWatcher implements TextWatcher {
   public final BsRangeDialog owner;

    public NormalEndInputEmptyWatcher(BsRangeDialog owner) {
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
        // Tests the full text after each change, so any edit that leaves it empty, including
        // setText(""), disables Save.
        if (TextUtils.isEmpty(s.toString())) {
            owner.setSaveEnabled(false);
        }
    }
}
