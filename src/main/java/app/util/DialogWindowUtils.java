package app.util;

import android.view.Window;
import android.view.WindowManager;

/** Dialog-window helper of the dialogs: pads the decor view and hands back its layout params. */
public final class DialogWindowUtils {
    private DialogWindowUtils() {
    }

    /**
     * Padding takes effect at once. Edits to the returned params apply only after
     * window.setAttributes.
     */
    public static WindowManager.LayoutParams createDialogLayoutParams(Window window, int left, int top, int right, int bottom) {
        window.getDecorView().setPadding(left, top, right, bottom);
        return window.getAttributes();
    }
}
