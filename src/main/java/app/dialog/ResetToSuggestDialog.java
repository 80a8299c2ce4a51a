/*
 * Builds a centered confirmation dialog for restoring suggested values. It keeps its two buttons
 * in public fields and wires them to separate listener classes in this package, each given this
 * dialog.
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
 * 恢复建议值确认对话框
 */
public final class ResetToSuggestDialog extends Dialog {

    /**
     * Null until onCreate runs, because they are found in the layout set there.
     */
    public TextView cancelView;
    public TextView confirmView;


    /**
     * The click listeners receive this dialog and read it.
     */
    public ConfirmCallback callback;


    public ResetToSuggestDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reset_to_suggest_value);
        Window window = getWindow();
        WindowManager.LayoutParams lp = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // Must follow setContentView; before it findViewById has no layout to search.
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_ok);

        // ===== 绑定取消与确认按钮点击事件 =====
        cancelView.setOnClickListener(new ResetCancelClickListener(this));
        // The listener classes get this dialog rather than the callback, so a callback assigned
        // after onCreate is still visible to them.
        confirmView.setOnClickListener(new ResetConfirmClickListener(this));

    }

}
