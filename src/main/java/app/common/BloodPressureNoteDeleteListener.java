/*
 * When a delete is confirmed, removes that note from the blood pressure fragment's list and
 * redraws its adapter.
 */
package app.common;

public final class BloodPressureNoteDeleteListener implements NoteTagAdapter.OnNoteDeleteListener {

    public final BloodPressureNoteFragment fragment;

    @Override
    public final void onDelete(int position) {
        // position must be a valid index into noteList, or remove throws.
        fragment.noteList.remove(position);
        fragment.noteAdapter.notifyDataSetChanged();
    }

    public BloodPressureNoteDeleteListener(BloodPressureNoteFragment fragment) {
        this.fragment = fragment;
    }
}
