/*
 * Shows the help popup at full width and centred, with both buttons forwarding to a
 * ConfirmCallback. onCreate sets the window padding to zero through DialogWindowUtils, then gives
 * the window MATCH_PARENT width and content height. Neither button dismisses the dialog, so the
 * listener must do that. With no listener set, taps do nothing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.util.DialogWindowUtils;

import com.heartrate.monitorhealth.tracker.R;

/** Help popup of the reference-range screen; its two buttons report to listener. */
public final class PopupDialog extends Dialog {
    public ConfirmCallback listener;

    public PopupDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup);
        Window window = getWindow();
        WindowManager.LayoutParams lp = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        findViewById(R.id.tv_ok).setOnClickListener(v -> { if (listener != null) listener.onConfirm(); });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> { if (listener != null) listener.onCancel(); });
    }
}
