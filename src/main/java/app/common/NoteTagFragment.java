/*
 * Shows the saved heart-rate note tags as centered, wrapping rows. Once the view is inflated, a
 * flexbox layout manager is attached to the list and the notes stored under "NOTE_HR" are reloaded
 * into the notes field. That list goes to a new NoteTagAdapter, whose listener is a
 * NoteDeleteListener built with this fragment.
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

public class NoteTagFragment extends Fragment {

    public ArrayList<CommonNoteBean> notes = new ArrayList<>();
    public NoteTagAdapter adapter;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_note_tag_hr, container, false);
    }


    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        RecyclerView rvContent = view.findViewById(R.id.rv_note);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getActivity());
        // flex layout settings
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);

        layoutManager.setJustifyContent(JustifyContent.CENTER);
        //设置布局管理器
        rvContent.setLayoutManager(layoutManager);
        // The notes field outlives the view, so it is cleared first; otherwise each recreated view
        // would append the stored notes again.
        notes.clear();
        ArrayList<CommonNoteBean> noteBeans = PrefsStore.getList("NOTE_HR",CommonNoteBean.class);
        notes.addAll(noteBeans);
        adapter = new NoteTagAdapter(getActivity(),notes);

        rvContent.setAdapter(adapter);
        // The listener is given this fragment, through which it can reach the public notes and
        // adapter fields.
        adapter.listener = new NoteDeleteListener(NoteTagFragment.this);


    }
}
