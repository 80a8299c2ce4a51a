/*
 * Bottom sheet for tagging a heart-rate reading with a body state, picked from two horizontal
 * lists of rest and exercise states. The caller sets state, showTop and forced before showing.
 * onCreate rebuilds both lists, applies state as the preselection and attaches click listeners
 * that each receive this dialog. getSelectedState reads the selected flags back from both lists to
 * give the chosen key.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.heartrate.HrState;

import java.util.ArrayList;

import app.heartrate.ui.StateAdapter;
import app.util.DialogWindowUtils;

public final class HrStateDialog extends Dialog {
    /**
     * Key of the state to preselect. When empty, the default from the freshly built list stands,
     * which is "hr_state_resting".
     */
    public String state;
    public RecyclerView restList;
    public RecyclerView exerciseList;
    public TextView skipButton;
    public ImageView closeButton;
    public StateAdapter exerciseAdapter;
    public StateAdapter restAdapter;
    public TextView nextButton;
    public TextView tellText;
    public RelativeLayout topBar;
    /**
     * When true, the top bar and the tell text are shown; when false, both are hidden.
     */
    public boolean showTop = false;
    /**
     * Read only in onCreate. True blocks back and outside-tap cancelling, hides the close icon and
     * labels the main button with R.string.next; false allows cancelling and uses R.string.save.
     */
    public boolean forced = false;
    /**
     * These hold the HrState items shown by the two adapters. Both lists are cleared and rebuilt
     * in onCreate, so earlier selections do not carry over.
     */
    public ArrayList restStates = new ArrayList<>();
    public ArrayList exerciseStates = new ArrayList<>();
    public SaveChangesCallback callback;

    public HrStateDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }

    /**
     * Merges the rest states, then the exercise states, and returns the key of the last selected
     * item. If a rest item and an exercise item are both selected, the exercise key wins; with
     * nothing selected it returns "".
     */
    public final String getSelectedState() {
        ArrayList states = new ArrayList();
        states.addAll(restStates);
        states.addAll(exerciseStates);
        String key = "";
        for (int i = 0; i < states.size(); i++) {
            if (((HrState) states.get(i)).selected) {
                key = ((HrState) states.get(i)).key;
            }
        }
        return key;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_hr_state);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = DialogWindowUtils.createDialogLayoutParams(window, 0, 0, 0, 0);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        this.topBar = (RelativeLayout) findViewById(R.id.rl_top);
        this.skipButton = (TextView) findViewById(R.id.tv_skip);
        this.tellText = (TextView) findViewById(R.id.tv_tell);
        this.restList = (RecyclerView) findViewById(R.id.rv_rest);
        this.exerciseList = (RecyclerView) findViewById(R.id.rv_exercise);
        this.nextButton = (TextView) findViewById(R.id.tv_next);
        this.closeButton = (ImageView) findViewById(R.id.iv_cancel);
        if (this.showTop) {
            this.topBar.setVisibility(View.VISIBLE);
            this.tellText.setVisibility(View.VISIBLE);
        } else {
            this.topBar.setVisibility(View.GONE);
            this.tellText.setVisibility(View.GONE);
        }
        if (this.forced) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            // INVISIBLE rather than GONE, so the icon keeps its space in the layout.
            this.closeButton.setVisibility(View.INVISIBLE);
            this.nextButton.setText(getContext().getString(R.string.next));
        } else {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            this.closeButton.setVisibility(View.VISIBLE);
            this.nextButton.setText(getContext().getString(R.string.save));
        }
        this.restStates.clear();
        this.exerciseStates.clear();
        // Only this first rest state starts selected, so a sheet without a stored state defaults
        // to resting.
        this.restStates.add(new HrState("hr_state_resting", R.drawable.iv_hr_state_rest_1, R.drawable.iv_hr_state_rest_2, true));
        this.restStates.add(new HrState("hr_state_sitting", R.drawable.iv_hr_state_sit_1, R.drawable.iv_hr_state_sit_2, false));
        this.restStates.add(new HrState("hr_state_standing", R.drawable.iv_hr_state_stand_1, R.drawable.iv_hr_state_stand_2, false));
        this.restStates.add(new HrState("hr_state_lying", R.drawable.iv_hr_state_lying_1, R.drawable.iv_hr_state_lying_2, false));
        this.restStates.add(new HrState("hr_state_mediation", R.drawable.iv_hr_state_meditate_1, R.drawable.iv_hr_state_meditate_2, false));
        this.exerciseStates.add(new HrState("hr_state_exercise", R.drawable.iv_hr_state_exercise_1, R.drawable.iv_hr_state_exercise_2, false));
        this.exerciseStates.add(new HrState("hr_state_walking", R.drawable.iv_hr_state_walk_1, R.drawable.iv_hr_state_walk_2, false));
        this.exerciseStates.add(new HrState("hr_state_running", R.drawable.iv_hr_state_run_1, R.drawable.iv_hr_state_run_2, false));
        this.exerciseStates.add(new HrState("hr_state_swimming", R.drawable.iv_hr_state_swim_1, R.drawable.iv_hr_state_swim_2, false));
        this.exerciseStates.add(new HrState("hr_state_jumping", R.drawable.iv_hr_state_jump_1, R.drawable.iv_hr_state_jump_2, false));
        RecyclerView recyclerView = this.restList;
        RecyclerView recyclerView2 = this.exerciseList;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so each list scrolls sideways.
        linearLayoutManager.setOrientation(0);
        recyclerView.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(0);
        recyclerView2.setLayoutManager(linearLayoutManager2);
        StateAdapter stateAdapter = new StateAdapter(getContext(), this.restStates);
        this.restAdapter = stateAdapter;
        this.restList.setAdapter(stateAdapter);
        StateAdapter stateAdapter2 = new StateAdapter(getContext(), this.exerciseStates);
        this.exerciseAdapter = stateAdapter2;
        this.exerciseList.setAdapter(stateAdapter2);
        // With a stored state, both adapters' clearSelection runs first; then the entry with the
        // matching key is marked and both lists are redrawn.
        if (!TextUtils.isEmpty(this.state)) {
            this.restAdapter.clearSelection();
            this.exerciseAdapter.clearSelection();
            // A rest entry is marked when its key matches. Each rest entry that does not match
            // triggers a scan of the exercise list, which marks any exercise entry with that key.
            // For example, "hr_state_walking" matches none of the five rest keys, so the exercise
            // scan runs five times and marks walking.
            for (int i2 = 0; i2 < this.restStates.size(); i2++) {
                if (TextUtils.equals(this.state, ((HrState) this.restStates.get(i2)).key)) {
                    ((HrState) this.restStates.get(i2)).selected = true;
                } else {
                    for (int i3 = 0; i3 < this.exerciseStates.size(); i3++) {
                        if (TextUtils.equals(this.state, ((HrState) this.exerciseStates.get(i3)).key)) {
                            ((HrState) this.exerciseStates.get(i3)).selected = true;
                        }
                    }
                }
            }
            this.restAdapter.notifyDataSetChanged();
            this.exerciseAdapter.notifyDataSetChanged();
        }
        // The button listeners are attached only after both lists are filled. Taps on state items
        // go through the adapters' listener fields.
        this.skipButton.setOnClickListener(new SkipClickListener(this));
        this.nextButton.setOnClickListener(new SaveClickListener(this));
        this.closeButton.setOnClickListener(new CancelClickListener(this));
        this.restAdapter.listener = new RestStateSelectedListener(this);
        this.exerciseAdapter.listener = new ExerciseStateSelectedListener(this);
    }
}
