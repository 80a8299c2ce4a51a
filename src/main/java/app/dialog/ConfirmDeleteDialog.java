/*
 * Centered delete confirmation that forwards its two buttons to a ConfirmCallback: cancel goes to
 * onCancel and delete goes to onConfirm. The listener field is read at click time, so it may be
 * assigned before or after the dialog is shown. With no listener set, taps do nothing. The dialog
 * never dismisses itself.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.heartrate.monitorhealth.tracker.R;

public final class ConfirmDeleteDialog extends Dialog {

    public TextView deleteButton;
    public TextView cancelButton;
    /**
     * Left null until the caller assigns it; each click checks it before making the call.
     */
    public ConfirmCallback listener;

    public ConfirmDeleteDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);
        WindowManager.LayoutParams dialogParams = app.util.DialogWindowUtils.createDialogLayoutParams(this.getWindow(), 0, 0, 0, 0);
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Unlike the bottom sheets in this package, this dialog spans the full width but sits
        // centered vertically.
        dialogParams.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(dialogParams);
        this.cancelButton = this.findViewById(R.id.tv_cancel);
        this.deleteButton = this.findViewById(R.id.tv_delete);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }
}
