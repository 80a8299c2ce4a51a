/*
 * Shows the saved blood sugar note tags as wrapped, centred items that can be deleted. The list is
 * loaded from the "NOTE_BS" key into noteList, shown by a NoteTagAdapter, and shortened by a
 * BloodSugarNoteDeleteListener when a delete is confirmed.
 */
package app.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.CommonNoteBean;

import java.util.ArrayList;

public class BloodSugarNoteFragment extends Fragment {
    /**
     * The adapter holds this same list object, so the delete listener edits what is displayed.
     */
    public ArrayList<CommonNoteBean> noteList = new ArrayList<>();

    public NoteTagAdapter noteAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_note_tag_hr, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        RecyclerView noteRecycler = view.findViewById(R.id.rv_note);
        FlexboxLayoutManager rcvNoteManager = new FlexboxLayoutManager(getActivity());
        rcvNoteManager.setFlexDirection(FlexDirection.ROW);
        rcvNoteManager.setFlexWrap(FlexWrap.WRAP);
        rcvNoteManager.setJustifyContent(JustifyContent.CENTER);
        noteRecycler.setLayoutManager(rcvNoteManager);

        // Cleared before loading so a recreated view does not append a second copy of the stored
        // notes.
        noteList.clear();
        ArrayList<CommonNoteBean> data = PrefsStore.getList("NOTE_BS", CommonNoteBean.class);
        noteList.addAll(data);
        noteAdapter = new NoteTagAdapter(getActivity(), noteList);
        noteRecycler.setAdapter(noteAdapter);

        // Until this listener is assigned, confirmed deletes are ignored because the adapter's
        // listener is null.
        noteAdapter.listener = new BloodSugarNoteDeleteListener(this);

    }
}
