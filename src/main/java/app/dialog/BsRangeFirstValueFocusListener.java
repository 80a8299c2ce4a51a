/*
 * Handles focus changes on the low-boundary input of BsRangeDialog, using the owner's other inputs
 * and its Save state. On focus gain it colours the three inputs, with brown marking the pair whose
 * order is broken. It enables Save only when low < normalEnd < diabetes. On focus loss it keeps
 * the typed value if it lies in 18–629 and otherwise clamps it to 18 or 630; empty input becomes
 * 72. It mirrors the result into normalStartView, shows the range popup whenever it rewrote the
 * text, and recomputes Save. It then hides or shows the owner's reset control from
 * allValuesNormal. The other two inputs are read with Integer.parseInt, so they must hold digits
 * whenever this fires.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import com.heartrate.monitorhealth.tracker.R;

/**
 * 处理第一个输入框（低血糖与正常血糖界限值输入框）的焦点变化事件。
 * 根据用户输入内容自动调整血糖范围区间，并联动更新 UI 背景与按钮状态。
 */
public final class BsRangeFirstValueFocusListener implements View.OnFocusChangeListener {
    /**
     * The dialog whose inputs, views and Save state this listener reads and changes; set once in
     * the constructor.
     */
    public final BsRangeDialog owner;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Read once before branching; both the focus-gain and the focus-loss paths use this
        // snapshot.
        String input = owner.lowInput.getText().toString();
        if (hasFocus) {
            // 获得焦点：根据当前输入值动态调整背景色与状态
            if (!TextUtils.isEmpty(input)) {
                // Only the low value goes through the owner's parseValue; the other two fields are
                // parsed directly with Integer.parseInt.
                int low = BsRangeDialog.parseValue(owner, input);
                int normalEnd = Integer.parseInt(owner.normalEndInput.getText().toString());

                // 情况1：低血糖界限大于等于正常上限（非法状态）
                if (low >= normalEnd) {
                    owner.lowInput.setBackgroundResource(R.drawable.button_brown_20);
                    owner.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    owner.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                }
                // 情况2：正常上限小于糖尿病界限（合法状态）
                else if (normalEnd < Integer.parseInt(owner.diabetesInput.getText().toString())) {
                    owner.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                    owner.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                    owner.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                    // All three values are in order, e.g. 72 < 99 < 126, so Save turns on; the
                    // return skips the unconditional disable below.
                    owner.setSaveEnabled(true);
                    return;
                }
                // 情况3：正常上限不小于糖尿病界限
                else {
                    owner.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                    owner.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                    owner.diabetesInput.setBackgroundResource(R.drawable.button_brown_20);
                }
            }

            // Reached for empty input and for both invalid cases, so focusing the field never
            // leaves Save on unless the order already holds.
            owner.setSaveEnabled(false);

        } else {
            // 失去焦点：对输入值进行有效性检查与标准化
            // Low is kept only below normalEnd, and normalEnd only below diabetes.
            int normalEndValue = Integer.parseInt(owner.normalEndInput.getText().toString());
            // This handler never writes normalEnd or diabetes, so the flag computed here stays
            // valid for every branch below.
            boolean normalBelowDiabetes = normalEndValue < Integer.parseInt(owner.diabetesInput.getText().toString());
            if (TextUtils.isEmpty(input)) {
                // 输入为空 -> 使用默认值 72
                owner.lowInput.setText("72");
                owner.normalStartView.setText("72");
                owner.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                owner.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                owner.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);
                TopPopupHelper.showTopPopup(owner.activity, owner.getContext().getString(R.string.bs_mg_reasonable_range));
                // Example: normalEnd 99 and diabetes 126 give 72 < 99 and 99 < 126, so Save turns
                // on; normalEnd 60 would keep it off.
                owner.setSaveEnabled(72 < normalEndValue && normalBelowDiabetes);

            } else if (BsRangeDialog.parseValue(owner, input) >= 18) {
                // 输入大于等于 18：进一步判断是否过高
                if (BsRangeDialog.parseValue(owner, input) >= 630) {
                    // 输入过高 -> 自动设置为上限 630
                    owner.lowInput.setText("630");
                    // At 630 or above, the low value is forced to 630 and Save is switched off
                    // whatever the other fields hold; the diabetes background is left as it was.
                    owner.normalStartView.setText("630");
                    owner.lowInput.setBackgroundResource(R.drawable.button_brown_20);
                    owner.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);

                    TopPopupHelper.showTopPopup(owner.activity, owner.getContext().getString(R.string.bs_mg_reasonable_range));
                    owner.setSaveEnabled(false);
                } else {
                    // 合法范围内 -> 同步更新正常区间起点
                    owner.normalStartView.setText(owner.lowInput.getText().toString());

                    // Example: input 80 with normalEnd 99 takes the pink branch, and Save then
                    // follows only whether normalEnd is below diabetes.
                    int low = BsRangeDialog.parseValue(owner, input);
                    int normalEnd = Integer.parseInt(owner.normalEndInput.getText().toString());

                    // 校验三区间是否闭合（低 < 正常上限）
                    if (low >= normalEnd) {
                        // Low has reached or passed normalEnd, e.g. 110 against 99; only this pair
                        // turns brown.
                        owner.lowInput.setBackgroundResource(R.drawable.button_brown_20);
                        owner.normalEndInput.setBackgroundResource(R.drawable.button_brown_20);
                        owner.setSaveEnabled(false);
                    } else {
                        owner.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                        owner.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                        owner.setSaveEnabled(normalBelowDiabetes);
                    }
                }

            } else {
                // 输入小于 18 -> 自动修正为下限 18
                owner.lowInput.setText("18");
                // Any value under 18, e.g. 10, is raised to 18 and mirrored into the normal-range
                // start label.
                owner.normalStartView.setText("18");
                owner.lowInput.setBackgroundResource(R.drawable.button_pink_20);
                owner.normalEndInput.setBackgroundResource(R.drawable.button_pink_20);
                owner.diabetesInput.setBackgroundResource(R.drawable.button_pink_20);

                TopPopupHelper.showTopPopup(owner.activity, owner.getContext().getString(R.string.bs_mg_reasonable_range));
                // Raising to 18 enables save only when 18 < normalEnd < diabetes, as in the
                // in-range branch.
                owner.setSaveEnabled(18 < normalEndValue && normalBelowDiabetes);
            }

            // 根据当前数值更新恢复默认按钮的可见性
            BsRangeDialog.setResetHidden(owner, owner.allValuesNormal());
        }
    }

    /**
     * The owner must be the dialog that holds lowInput, because every callback dereferences these
     * fields.
     */
    public BsRangeFirstValueFocusListener(BsRangeDialog owner) {
        this.owner = owner;
    }
}
