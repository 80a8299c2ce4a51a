/*
 * Keeps the heart rate edit screen in step with the value field on every edit. The raw text is
 * stored in valueText and passed to updateResult without range clamping, and the explanation is
 * hidden when the field empties.
 */
package app.heartrate.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zalvonex.ratatrack.daykeep.heartrate.HeartRateDataEditActivity;
import com.tencent.mmkv.MMKV;

public final class InputTextWatcher implements TextWatcher {
    public final HeartRateDataEditActivity activity;

    public InputTextWatcher(HeartRateDataEditActivity heartRateDataEditActivity) {
        this.activity = heartRateDataEditActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        activity.valueText = editable.toString();
        activity.updateResult(activity.valueText);

        if (TextUtils.isEmpty(activity.valueText)) {
            activity.isNeedShowResultExplain = false;
            activity.updateResultExplain(activity.isNeedShowResultExplain);
        } else if (MMKV.defaultMMKV().decodeBool("ad_free", false)) {
            activity.isNeedShowResultExplain = true;
            activity.updateResultExplain(activity.isNeedShowResultExplain);
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
