package com.zalvonex.ratatrack.daykeep.chartview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The number wheel of the app's pickers (blood pressure, age, water, medication, alarm). Callers
 * give it the shown texts and the value range, and read {@link #getValue()} when told of a change.
 */
public class MyNumberPickerView extends NumberPicker {

    /** Told after the user turned the wheel; the new value is read back from the picker. */
    public interface ValueChangedListener {
        void onValueChanged();
    }

    public MyNumberPickerView(Context context) {
        super(context);
    }

    public MyNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(final ValueChangedListener listener) {
        // A null listener clears the callback. The cast picks NumberPicker's own overload. Old and
        // new values are dropped, so listeners read getValue().
        setOnValueChangedListener(listener == null ? null
                : (NumberPicker.OnValueChangeListener) (picker, oldValue, newValue) -> listener.onValueChanged());
    }
}
