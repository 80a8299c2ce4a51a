/*
 * Bottom-anchored, full-width dialog that lets the user pick one of four gender values from a
 * RecyclerView list. Callers set mandatory and selectedValue before the dialog is created, because
 * onCreate reads both once. mandatory chooses between a non-cancelable layout with a Next button
 * and a cancelable one with a Save button, and selectedValue preselects the matching row. Row taps
 * store the chosen value back into selectedValue through GenderSelectionListener. The skip, next
 * and cancel views pass the dialog to their click listeners, which reach the caller through
 * listener.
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
import com.zalvonex.ratatrack.daykeep.heartrate.HrGender;
import app.util.DialogWindowUtils;
import app.heartrate.ui.GenderAdapter;

import java.util.ArrayList;

public final class GenderDialog extends Dialog {
    /**
     * Caller's callback; the cancel listener calls its onCancel and does nothing while it is null.
     */
    public SaveChangesCallback listener;

    /**
     * Read only in onCreate, so changing it after the dialog is created does not alter the shown
     * layout.
     */
    public boolean mandatory = false;
    public RelativeLayout topLayout;
    public TextView skipButton;
    public TextView tellText;
    public RecyclerView genderList;
    public TextView nextButton;
    public ImageView cancelButton;
    /**
     * Raw list of HrGender rows shared with the adapter and indexed by position in the selection
     * listener.
     */
    public ArrayList items = new ArrayList();
    public GenderAdapter adapter;
    /**
     * Value of the chosen row; read in onCreate to preselect a row and overwritten on each row
     * tap.
     */
    public String selectedValue;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.dialog_hr_gender);

        Window win = this.getWindow();
        // The helper's width, height and gravity are then overridden so the dialog spans the
        // screen width and sits at the bottom.
        WindowManager.LayoutParams lp = DialogWindowUtils.createDialogLayoutParams(win, 0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

        this.topLayout = this.findViewById(R.id.rl_top);
        this.skipButton = this.findViewById(R.id.tv_skip);
        this.tellText = this.findViewById(R.id.tv_tell);
        this.genderList = this.findViewById(R.id.rv_gender);
        this.nextButton = this.findViewById(R.id.tv_next);
        this.cancelButton = this.findViewById(R.id.iv_cancel);

        // Mandatory mode blocks back and outside-touch dismissal and hides the cancel icon with
        // INVISIBLE, so the icon still takes its layout space.
        if (this.mandatory) {
            this.setCancelable(false);
            this.setCanceledOnTouchOutside(false);
            this.topLayout.setVisibility(View.VISIBLE);
            this.tellText.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.INVISIBLE);
            this.nextButton.setText(this.getContext().getString(R.string.next));
        }
        else {
            this.setCancelable(true);
            this.setCanceledOnTouchOutside(true);
            this.topLayout.setVisibility(View.GONE);
            this.tellText.setVisibility(View.GONE);
            this.cancelButton.setVisibility(View.VISIBLE);
            this.nextButton.setText(this.getContext().getString(R.string.save));
        }

        // Clearing first keeps the list at exactly these four rows.
        this.items.clear();
        this.items.add(new HrGender("male"));
        this.items.add(new HrGender("female"));
        this.items.add(new HrGender("non_binary"));
        this.items.add(new HrGender("others"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        this.genderList.setLayoutManager(layoutManager);
        this.adapter = new GenderAdapter(this.getContext(), this.items);
        this.genderList.setAdapter(this.adapter);

        String selectedGender = this.selectedValue;
        // With no stored value, the adapter's own selection is left untouched.
        if (!TextUtils.isEmpty(selectedGender)) {
            this.adapter.clearSelection();

            for (int i = 0; i < this.items.size(); ++i) {
                // The four values are distinct, so at most one row is marked checked.
                if (TextUtils.equals(selectedGender, ((HrGender) this.items.get(i)).value)) {
                    ((HrGender) this.items.get(i)).checked = true;
                }
            }

        }

        // Runs after the checked flags are set so the rows redraw with the preselection.
        this.adapter.notifyDataSetChanged();
        this.skipButton.setOnClickListener(new GenderSkipClickListener(this));
        this.nextButton.setOnClickListener(new GenderSaveClickListener(this));
        this.cancelButton.setOnClickListener(new GenderDialogCancelClickListener(this));
        // Set once the adapter exists; each tap then updates selectedValue.
        this.adapter.listener = new GenderSelectionListener(this);
    }

    /**
     * Applies the common dialog style; views are bound later in onCreate.
     */
    public GenderDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_Style);
    }
}
