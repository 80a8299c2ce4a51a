/*
 * Shows a centered dialog asking whether to keep unsaved changes. Its cancel and save buttons only
 * forward to the callback's onCancel and onConfirm, and neither dismisses the dialog.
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

public final class SaveChangesDialog extends Dialog {
    public TextView cancelView;
    public TextView saveView;
    /**
     * May be set before or after show; both click handlers read it when tapped and do nothing
     * while it is null.
     */
    public ConfirmCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_changes);
        Window window = getWindow();
        WindowManager.LayoutParams lp = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Button views exist only after setContentView above, so these lookups must stay after it.
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        saveView = (TextView) findViewById(R.id.tv_save);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Closing the dialog is left to the callback; this handler only forwards the
                    // tap.
                    callback.onConfirm();
                }
            }
        });
    }

    public SaveChangesDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }
}
