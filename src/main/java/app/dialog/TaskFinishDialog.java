/*
 * Centered completion dialog whose single OK button is wired to ConfirmClickListener, which calls
 * listener.onConfirm and then dismisses. With no listener, the tap does nothing and the dialog
 * stays open.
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

import com.airbnb.lottie.LottieAnimationView;
import com.heartrate.monitorhealth.tracker.R;
import app.util.DialogWindowUtils;

public final class TaskFinishDialog extends Dialog {

    public TextView okButton;

    /**
     * Read at tap time by ConfirmClickListener, so it can be set at any point before the user taps
     * OK.
     */
    public ConfirmCallback listener;

    public TaskFinishDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_all_task_finish);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        // Full width, content height, centered on screen.
        window.setAttributes(lp);
        this.okButton = (TextView) this.findViewById(R.id.tv_ok);
        LottieAnimationView lottieView = (LottieAnimationView) this.findViewById(R.id.lva_ribbons);
        // Dismissal happens inside ConfirmClickListener, after the callback has run.
        this.okButton.setOnClickListener(new ConfirmClickListener(this));
    }
}
