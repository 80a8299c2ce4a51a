/*
 * Shows a full-width dialog centered on screen with a cancel text and an ok text. onCreate lays
 * out the window, looks up both views and forwards their clicks to a ConfirmCallback. Neither
 * click dismisses the dialog, and with no listener both do nothing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.heartrate.monitorhealth.tracker.R;
import app.util.DialogWindowUtils;

/**
 * Dialog that asks user to upgrade.
 */
public final class UpgradeDialog extends Dialog {
    /** Callback to handle user actions */
    public ConfirmCallback listener;
    /**
     * Assigned in onCreate, so it is null until the dialog has been created.
     */
    public TextView cancelView;
    public TextView okView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade);
        Window window = getWindow();
        WindowManager.LayoutParams params = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Unlike the bottom sheets in this package, the dialog is centered on both axes while
        // still filling the width.
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        window.setAttributes(params);

        cancelView = findViewById(R.id.tv_cancel);
        okView = findViewById(R.id.tv_ok);

        // The cancel text maps to onCancel and ok to onConfirm; swapping breaks callers.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read when the click happens, so it may be assigned after show.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public UpgradeDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }
}
