/*
 * Shows a full-width confirm dialog centred on screen, with cancel and OK buttons. Each button is
 * handled by its own listener class, which reads the public listener field when tapped. The caller
 * may assign listener at any time before a tap. The button fields exist only after onCreate has
 * run, which happens when the dialog is first shown.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.heartrate.monitorhealth.tracker.R;

import app.util.DialogWindowUtils;

/**
 * Centered confirm dialog. Its buttons dismiss only when listener is set,
 * and they call it before dismissing.
 */
public final class BreathExitDialog extends Dialog {
    /**
     * Null until onCreate looks them up in the inflated layout.
     */
    public TextView cancelButton;
    public TextView okButton;
    public ConfirmCallback listener;

    public BreathExitDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_breath_exit);
        Window window = getWindow();
        // The helper builds layout params from the window with zero arguments. Width, height and
        // gravity are then overwritten, and none of it takes effect until setAttributes.
        WindowManager.LayoutParams layoutParams = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        this.cancelButton = (TextView) findViewById(R.id.tv_cancel);
        this.okButton = (TextView) findViewById(R.id.tv_ok);
        this.cancelButton.setOnClickListener(new BreathExitCancelClickListener(this));
        this.okButton.setOnClickListener(new OkClickListener(this));
    }
}
