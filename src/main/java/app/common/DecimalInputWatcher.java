/*
 * Limits an EditText to a small decimal number. Without a point, it allows at most three digits;
 * with a point, one digit after it. A lone "." becomes "0.", and a leading zero followed by a
 * digit collapses to "0".
 */
package app.common;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

//去除输入框0开头
public final class DecimalInputWatcher implements TextWatcher {

    @Override
    public final void afterTextChanged(Editable s) {
        String temp = s.toString();
        if (TextUtils.isEmpty(temp)) {
            return;
        }
        // Detached while editing because each s.replace would otherwise call this method again.
        editText.removeTextChangedListener(this);
        if (temp.contains(".")) {
            // LengthFilter caps further input at five characters, for example "999.9".
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            int pointIndex = temp.indexOf(".");

            // For example, with "12.345" pointIndex is 2 and 6 - 1 - 2 = 3 > 1, so the text
            // becomes "12.3".
            if (temp.length() - 1 - pointIndex > 1) {
                temp = temp.substring(0, pointIndex + 1 + 1);
                s.replace(0, s.length(), temp.trim());
            }
        } else {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            // For example, "1234" is cut to "123".
            if (temp.length() > 3) {
                temp = temp.substring(0, 3);
                s.replace(0, s.length(), temp.trim());
            }
        }
        // Only a lone point is padded: "." becomes "0.".
        if (TextUtils.equals(temp.trim(), ".")) {
            temp = "0" + temp;
            s.replace(0, s.length(), temp.trim());
        }
        // For example, "07" becomes "0", while "0.5" is left alone because its second character is
        // the point.
        if (temp.startsWith("0") && temp.trim().length() > 1) {
            if (!TextUtils.equals(temp.substring(1, 2), ".")) {
                s.replace(0, s.length(), "0");
            }
        }
        editText.addTextChangedListener(this);
    }

    public DecimalInputWatcher(EditText editText) {
        this.editText = editText;
    }

    public EditText editText;

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
