/*
 * Removes the note at the confirmed position from the blood sugar fragment's list and refreshes
 * its adapter.
 */
package app.common;

public final class BloodSugarNoteDeleteListener implements NoteTagAdapter.OnNoteDeleteListener{

    public final BloodSugarNoteFragment fragment;

    @Override
    public final void onDelete(int position) {
        fragment.noteList.remove(position);
        fragment.noteAdapter.notifyDataSetChanged();
    }

    public BloodSugarNoteDeleteListener(BloodSugarNoteFragment fragment) {
        this.fragment = fragment;
    }
}
