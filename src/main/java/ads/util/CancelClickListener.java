package ads.util;

import android.content.DialogInterface;

/**
 * Dialog click listener that cancels the owning {@link AdRequestInfo}.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final AdRequestInfo owner;

    public CancelClickListener(AdRequestInfo owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button bound to this listener cancels, regardless of which was pressed.
        owner.cancel();
    }
}
