/*
 * Shows a full-width bottom sheet with three export choices and a close icon, each forwarding to
 * one ExportCallback method on listener. onCreate lays out the window and wires the four clicks.
 * No handler dismisses the dialog, so closing it is left to whoever receives the callback. When
 * listener is null every click is ignored.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.heartrate.monitorhealth.tracker.R;
import app.util.DialogWindowUtils;

/**
 * Dialog to select data type for export
 */
public final class ExportDialog extends Dialog {
    /** Callback listener for export actions and cancellation */
    public ExportCallback listener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_export);
        Window window = getWindow();
        // The params from the helper are changed below and take effect only once they are passed
        // to setAttributes.
        WindowManager.LayoutParams params = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The sheet fills the width, wraps its content height and sits at the bottom of the
        // screen.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

        // Heart rate export option
        findViewById(R.id.tv_export_hr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read when the click happens, so it may be assigned after the dialog
                // is shown.
                if (listener != null) {
                    listener.onExportHeartRate();
                }
            }
        });

        // Blood sugar export option
        findViewById(R.id.tv_export_bs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExportBloodSugar();
                }
            }
        });

        // Blood pressure export option
        findViewById(R.id.tv_export_bp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExportBloodPressure();
                }
            }
        });

        // Close (X) click
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The close icon reports onCancel but does not dismiss the dialog here.
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Uses the common_dialog_Style theme shared by the other dialogs in this package.
     */
    public ExportDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }
}
