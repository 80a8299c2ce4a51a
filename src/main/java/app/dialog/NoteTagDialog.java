/*
 * Bottom sheet for typing a note. On creation it focuses the text field and asks for the soft
 * keyboard. Save rejects empty text with a toast and otherwise passes the text to
 * DialogResultCallback.onSave. Cancel hides the keyboard before calling onCancel. Neither path
 * dismisses the dialog or clears the text; the caller can do the latter with clearInput.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.heartrate.monitorhealth.tracker.R;

public final class NoteTagDialog extends Dialog {
    public TextView saveButton;
    public TextView cancelButton;
    public EditText noteInput;
    public DialogResultCallback listener;

    public NoteTagDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_note_tag_add);
        WindowManager.LayoutParams dialogParams = app.util.DialogWindowUtils.createDialogLayoutParams(this.getWindow(), 0, 0, 0, 0);
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(dialogParams);
        this.noteInput = this.findViewById(R.id.et_note);
        this.cancelButton = this.findViewById(R.id.tv_cancel);
        this.saveButton = this.findViewById(R.id.tv_save);
        // Focus goes to the field first because showSoftInput is aimed at that view. SHOW_IMPLICIT
        // is a request that the system may decline.
        this.noteInput.requestFocus();
        InputMethodManager manager = ((InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.showSoftInput(this.noteInput, InputMethodManager.SHOW_IMPLICIT);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The keyboard is hidden only when a listener exists; without one the tap does
                // nothing at all.
                if (listener != null) {
                    hideKeyboard();
                    listener.onCancel();
                }
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // isEmpty checks length only, so a note made of spaces passes and is sent
                // unchanged. The empty-check toast shows even when no listener is set.
                if (TextUtils.isEmpty(noteInput.getText().toString())) {
                    Toast.makeText(NoteTagDialog.this.getContext(), NoteTagDialog.this.getContext().getString(R.string.enter_content), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (listener != null) {
                    listener.onSave(noteInput.getText().toString());
                }
            }
        });
    }

    /**
     * Valid only after onCreate has bound noteInput; it lets a reused dialog start blank.
     */
    public final void clearInput() {
        noteInput.setText("");
    }

    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the focused view's window token; with nothing focused, or no token attached, the
        // call is skipped. HIDE_NOT_ALWAYS would keep a keyboard that was shown with SHOW_FORCED,
        // but the implicit request above does not count as forced.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
