/*
 * Asks before deleting a note tag: a click opens a delete dialog, and confirming passes the stored
 * position to the adapter's delete listener, if one is set. Either button dismisses the dialog.
 */
package app.common;

import android.view.View;

import app.dialog.ConfirmCallback;
import app.dialog.ConfirmDeleteDialog;

public final class NoteDeleteClickListener implements View.OnClickListener {

    public final NoteTagAdapter adapter;

    public final int position;

    @Override
    public final void onClick(View v) {
        ConfirmDeleteDialog dialog = new ConfirmDeleteDialog(adapter.context);
        dialog.listener = new ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The listener is read when the user confirms, not when they click, so one
                // assigned after binding still receives the delete.
                NoteTagAdapter.OnNoteDeleteListener listener = adapter.listener;
                if (listener != null) {
                    listener.onDelete(position);
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        };
        dialog.show();
    }

    public NoteDeleteClickListener(NoteTagAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
