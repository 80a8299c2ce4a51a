/*
 * Shows the saved blood pressure note tags as wrapped, centred items, each with a delete action.
 * When the view is created, the list is loaded from the "NOTE_BP" key and handed to a
 * NoteTagAdapter. A BloodPressureNoteDeleteListener then removes entries from that same list and
 * refreshes the adapter.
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

public class BloodPressureNoteFragment extends Fragment {

    /**
     * Shared by reference with noteAdapter, so removals here change what the adapter shows after a
     * notify.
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
        // note tags are laid out in a flexbox
        FlexboxLayoutManager rcvNoteManager = new FlexboxLayoutManager(getActivity());
        rcvNoteManager.setFlexDirection(FlexDirection.ROW);
        rcvNoteManager.setFlexWrap(FlexWrap.WRAP);
        rcvNoteManager.setJustifyContent(JustifyContent.CENTER);
        noteRecycler.setLayoutManager(rcvNoteManager);

        // Clearing first keeps notes from being duplicated when the view is recreated while the
        // fragment instance lives on.
        noteList.clear();
        ArrayList<CommonNoteBean> data = PrefsStore.getList("NOTE_BP",CommonNoteBean.class);
        noteList.addAll(data);
        noteAdapter = new NoteTagAdapter(getActivity(), noteList);
        noteRecycler.setAdapter(noteAdapter);
        // Set after the adapter is attached; until then, a confirmed delete finds a null listener
        // and does nothing.
        noteAdapter.listener = new BloodPressureNoteDeleteListener(this);

    }
}
