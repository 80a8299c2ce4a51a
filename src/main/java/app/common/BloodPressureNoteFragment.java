package app.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.CommonNoteBean;

import java.util.ArrayList;

/**
 * Shows blood pressure note tags read from the "NOTE_BP" list.
 */
public class BloodPressureNoteFragment extends Fragment {

    public ArrayList<CommonNoteBean> noteList = new ArrayList<>();

    public NoteTagAdapter noteAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_note_tag_hr, container, false);
    }

    @Override
    public final void a0(@NonNull View view) {
        RecyclerView noteRecycler = view.findViewById(R.id.rv_note);
        // note tags are laid out in a flexbox
        FlexboxLayoutManager rcvNoteManager = new FlexboxLayoutManager(this.r());
        // Row direction with wrapping, so tags flow onto new lines when the width is used up.
        rcvNoteManager.o1(0);
        rcvNoteManager.p1();
        rcvNoteManager.q1(2);
        noteRecycler.setLayoutManager(rcvNoteManager);

        // Clearing first keeps a recreated view from duplicating the stored tags.
        noteList.clear();
        ArrayList<CommonNoteBean> data = PrefsStore.getList("NOTE_BP",CommonNoteBean.class);
        noteList.addAll(data);
        noteAdapter = new NoteTagAdapter(this.r(), noteList);
        noteRecycler.setAdapter(noteAdapter);
        // Set after creation; deletions only change the in-memory list, not the stored one.
        noteAdapter.listener = new BloodPressureNoteDeleteListener(this);

    }
}
