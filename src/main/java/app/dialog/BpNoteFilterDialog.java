/*
 * Bottom-anchored dialog that shows every distinct note tag found in stored blood pressure records
 * as toggleable chips, so the user can pick which tags filter the host activity's list. The caller
 * must set selectedNotes before show(), because onCreate reads it to pre-mark chips and to fill
 * the title and subtitle counts. Chip taps flow through NoteFilterAdapter, whose listener recounts
 * the matching records. Save copies the chosen tags into the activity's filterList, or the
 * all-records string when none are chosen, then refreshes the activity's history and chart.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.CommonNoteBean;
import com.zalvonex.ratatrack.daykeep.bloodpressure.BloodPressureActivity.BloodPressureNoteHost;
import com.zalvonex.ratatrack.daykeep.dbbean.BloodPressure;
import app.data.BloodPressureRepository;
import app.util.DialogWindowUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class BpNoteFilterDialog extends Dialog {

    /**
     * Used only after a cast to BloodPressureNoteHost, so another implementation fails that cast
     * on click. While it is null, both buttons do nothing.
     */
    public NoteFilterHost listener;
    public BloodPressureRepository store;
    public ImageView cancelButton;
    public TextView saveButton;
    public RecyclerView noteList;
    public TextView titleView;
    public TextView subtitleView;
   /**
    * Raw list of CommonNoteBean, one per distinct tag. It is handed by reference to
    * NoteFilterAdapter, so flags flipped there are what getSelectedNotes reads.
    */
   public ArrayList notes;
   /**
    * Must be assigned before show(), because a null list makes onCreate throw. It may hold the
    * all-records string, which means no filter.
    */
   public List<String> selectedNotes;

    public interface NoteFilterHost{
    }

    public BpNoteFilterDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }
    /**
     * Walks notes in display order and collects the text of each chip whose flag is set. With
     * nothing selected it returns an empty list, which Save turns into the all-records string.
     */
    public List<String> getSelectedNotes(){
        List<String> list = new ArrayList<>();
        for (int i=0; i<this.notes.size(); i++){
            if(((CommonNoteBean) this.notes.get(i)).selected){
                list.add(((CommonNoteBean) this.notes.get(i)).text);
            }
        }
        return list;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bp_note_filter);
        Window window = this.getWindow();
        // Full width, content height, pinned to the bottom of the screen.
        WindowManager.LayoutParams lp = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        this.store = new BloodPressureRepository();

        cancelButton = findViewById(R.id.iv_cancel);
        saveButton = findViewById(R.id.tv_save);
        this.noteList = (RecyclerView) this.findViewById(R.id.rv_note);
        this.titleView = (TextView) this.findViewById(R.id.tv_title);
        this.subtitleView = (TextView) this.findViewById(R.id.tv_subtitle);

        this.notes = new ArrayList();
        HashSet hashSet = new HashSet();
        int i;

        // When the incoming selection contains the all-records string, the title shows the total
        // record count, not a per-tag count.
        if(this.selectedNotes.contains(this.getContext().getString(R.string.all_records))){
            this.titleView.setText(String.format(Locale.ENGLISH, this.getContext().getString(R.string.all_records_size), new Object[]{((ArrayList) this.store.getAll()).size()}));
            this.subtitleView.setText(String.format(Locale.ENGLISH, this.getContext().getString(R.string.note_filter_size), new Object[]{this.getContext().getString(R.string.all_no_num)}));
        }else{
            // Records from all selected tags are pooled in a HashSet, so duplicates (as judged by
            // the record's equals and hashCode) count once. If tag A returns records 1 and 2 and
            // tag B returns 2 and 3, the title shows 3.
            HashSet recordSet = new HashSet();
            for (i = 0; i<this.selectedNotes.size(); ++i) {
                List records = this.store.searchByNote(this.selectedNotes.get(i));
                for (int j = 0; j < ((ArrayList) records).size(); ++j) {
                    recordSet.add(((ArrayList) records).get(j));
                }
            }
            this.titleView.setText(String.format(Locale.ENGLISH, this.getContext().getString(R.string.filter_size), new Object[]{recordSet.size()}));
            // The subtitle counts selected tags, not records; in the example above it shows 2.
            this.subtitleView.setText(String.format(Locale.ENGLISH, this.getContext().getString(R.string.note_filter_size), new Object[]{""+ this.selectedNotes.size()}));
        }

        List allRecords = this.store.getAll();
        for (i = 0; i < ((ArrayList) allRecords).size(); ++i) {
            if (!TextUtils.isEmpty(((BloodPressure)((ArrayList) allRecords).get(i)).getNote())) {
                // A note field holds several tags joined by '#'. Splitting "#a#b" yields an empty
                // first part, which the check below skips, leaving tags a and b.
                String[] split = ((BloodPressure)((ArrayList) allRecords).get(i)).getNote().split("#");
                for (String part : split) {
                    if (!TextUtils.isEmpty(part)) {
                        hashSet.add(part);
                    }
                }
            }
        }
        // Chip order follows HashSet iteration, so it is tied neither to record order nor to the
        // order tags were found.
        Iterator iterator = ((HashSet) hashSet).iterator();
        while (iterator.hasNext()) {
            String note = (String) iterator.next();
            this.notes.add(new CommonNoteBean(note));
        }
        // Pre-marks chips whose text equals a previously selected tag. The all-records string only
        // matches a chip if some record carries that exact text, so it normally leaves every chip
        // unselected.
        List<String> selected = this.selectedNotes;
        for (i = 0; i < this.notes.size(); ++i) {
            for (int j = 0; j < selected.size(); ++j) {
                if (TextUtils.equals(((CommonNoteBean) this.notes.get(i)).text, (String) selected.get(j))) {
                    ((CommonNoteBean) this.notes.get(i)).selected = true;
                }
            }
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // Dismissal goes through the host's dialog reference rather than this.
                    BloodPressureNoteHost noteHost = (BloodPressureNoteHost) listener;
                    noteHost.dialog.dismiss();
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    List tempList= getSelectedNotes();
                    BloodPressureNoteHost noteHost = (BloodPressureNoteHost) listener;
                    noteHost.activity.filterList.clear();
                    // An empty selection is stored as the all-records string, so filterList never
                    // ends up empty.
                    if(((ArrayList) tempList).size() ==0){
                        noteHost.activity.filterList.add(noteHost.activity.getString(R.string.all_records));
                    }else{
                        noteHost.activity.filterList.addAll(tempList);
                    }
                    // The filter is applied before the history and chart fragments are refreshed
                    // from records. showRecord is then given records.size()-1, the last index,
                    // which is -1 when records is empty.
                    noteHost.activity.applyFilter(noteHost.activity.filterList);
                    noteHost.activity.updateHistoryFragment(noteHost.activity.records);
                    noteHost.activity.updateChartFragment(noteHost.activity.records);
                    noteHost.activity.chartFragment.showRecord(noteHost.activity.records.size()-1);
                    noteHost.dialog.dismiss();
                }
            }
        });
        // Row direction with wrapping and start alignment lets chips flow left to right and break
        // onto new lines.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        noteList.setLayoutManager(layoutManager);
        NoteFilterAdapter adapter =  new NoteFilterAdapter(this.getContext(),(List<CommonNoteBean>) this.notes);
        noteList.setAdapter(adapter);
        // Runs after each chip tap, once the adapter has already flipped that chip's flag. It
        // recomputes title and subtitle the way onCreate does, but with the R.string.all format
        // when no chip is selected.
        adapter.listener = new NoteFilterAdapter.NoteFilterListener() {
            @Override
            public void onNoteToggled(final int position, boolean isSelected) {
                //当前选择的tag
                HashSet notes = new HashSet();
                List selectedNotes = getSelectedNotes();
                if(((ArrayList) selectedNotes).size()>0){
                    for (int j=0; j<((ArrayList) selectedNotes).size(); j++){
                        List selected =  store.searchByNote((String) ((ArrayList) selectedNotes).get(j));
                        for (int k=0; k<((ArrayList) selected).size(); k++){
                            notes.add(((ArrayList) selected).get(k));
                        }
                    }
                    titleView.setText(String.format(Locale.ENGLISH,getContext().getString(R.string.filter_size), new Object[]{notes.size()}));
                    subtitleView.setText(String.format(Locale.ENGLISH,getContext().getString(R.string.note_filter_size), new Object[]{""+((ArrayList) selectedNotes).size()}));
                }else{
                    titleView.setText(String.format(Locale.ENGLISH,getContext().getString(R.string.all), new Object[]{((ArrayList) store.getAll()).size()}));
                    subtitleView.setText(String.format(Locale.ENGLISH,getContext().getString(R.string.note_filter_size), new Object[]{getContext().getString(R.string.all_no_num)}));
                }
            }
        };
    }
}
