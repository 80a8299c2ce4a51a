/*
 * Removes the note at the confirmed position from NoteTagFragment's notes and refreshes that
 * fragment's adapter.
 */
package app.common;

public final class NoteDeleteListener implements NoteTagAdapter.OnNoteDeleteListener{

    public final NoteTagFragment fragment;

    @Override
    public final void onDelete(int position) {
        fragment.notes.remove(position);
        fragment.adapter.notifyDataSetChanged();
    }

    public NoteDeleteListener(NoteTagFragment fragment) {
        this.fragment = fragment;
    }
}
