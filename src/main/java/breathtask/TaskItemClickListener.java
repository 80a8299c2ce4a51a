/*
 * Starts a breathing session from a task row. A minutes picker opens first, and on save the chosen
 * minutes are stored on the bean. BreathingTrainingActivity then starts with the bean under
 * "data". startTraining is shared with the group list, which passes finish=false so the list stays
 * open.
 */
package breathtask;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.dialog.BreathTrainingTimeDialog;
import app.dialog.DialogResultCallback;

import com.zalvonex.ratatrack.daykeep.breath.BreathResultActivity;
import com.zalvonex.ratatrack.daykeep.breath.BreathingTrainingActivity;
import com.zalvonex.ratatrack.daykeep.dbbean.BreathStringBean;

/**
 * A remaining-task row on the result screen: pick minutes, then train (the result screen closes).
 */
public final class TaskItemClickListener implements AdapterView.OnItemClickListener {
    public final BreathResultActivity activity;

    public TaskItemClickListener(BreathResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position indexes taskItems directly, so this list must have no header rows.
        startTraining(activity, activity.taskItems.get(position), true);
    }

    /** Locked tasks do not start; otherwise BreathTrainingTimeDialog asks the minutes (1-20). */
    static void startTraining(Activity activity, BreathStringBean bean, boolean finish) {
        if (bean.isLocked()) {
            return;
        }
        BreathTrainingTimeDialog dialog = new BreathTrainingTimeDialog(activity);
        // Preselects the task's current minutes in the picker.
        dialog.selectedValue = bean.getTime();
        dialog.listener = new DialogResultCallback() {
            @Override
            public void onSave(String minutes) {
                // The minutes are written to the bean before the Intent is built, so the training
                // screen gets the new value.
                bean.setTime(minutes);
                dialog.dismiss();
                Intent intent = new Intent(activity, BreathingTrainingActivity.class);
                intent.putExtra("data", bean);
                activity.startActivity(intent);
                // Finishing after startActivity takes the result screen off the back stack.
                if (finish) {
                    activity.finish();
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        };
        dialog.show();
    }
}
