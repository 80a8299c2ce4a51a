/*
 * Centered two-button dialog that forwards its buttons to a ConfirmCallback: the cancel view calls
 * onCancel and the ok view calls onConfirm. Neither handler dismisses the dialog, so the callback
 * owner must do it. With no listener set, both buttons do nothing.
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

public final class CameraDialog extends Dialog {


    /**
     * Read at click time, so it may be assigned before or after show(), as long as it is set
     * before the user taps.
     */
    public ConfirmCallback listener;

    public CameraDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }
    public TextView cancelView;
    public TextView okView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Centered instead of bottom-anchored, at full width and content height.
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        cancelView = findViewById(R.id.tv_cancel);
        okView = findViewById(R.id.tv_ok);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onCancel();
                }
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) {
                    listener.onConfirm();
                }
            }
        });
    }
}
