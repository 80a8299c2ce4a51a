/*
 * Shows a full-width bottom sheet whose two tappable areas report to a ConfirmCallback. onCreate
 * sizes the window and wires both areas. Neither handler dismisses the dialog, so the listener
 * decides what happens next. If listener is null, taps are ignored.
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
 * Bottom sheet offering two choices: cl_measure to onCancel and cl_add to onConfirm.
 */
public final class HrAddDialog extends Dialog {
    public ConfirmCallback listener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hr_add);
        Window window = getWindow();
        // Unlike the other dialogs here, the helper gets 90 as its last argument; the width,
        // height and gravity set next override what it returns.
        WindowManager.LayoutParams params = DialogWindowUtils.createDialogLayoutParams(window, 0,0,0,90);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        // Choosing to measure is reported as onCancel, so the listener must read onCancel as that
        // choice rather than as a plain dismissal.
        findViewById(R.id.cl_measure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        findViewById(R.id.cl_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public HrAddDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }
}
