/*
 * Holds keyboard-tracking state for an activity: the constructor takes its decor view and
 * registers a KeyboardLayoutListener, which reads and updates lastVisibleHeight and calls the
 * optional listener.
 */
package com.zalvonex.ratatrack.daykeep.heartrate;

import android.app.Activity;
import android.view.View;

public class KeyboardWatcher {

    public View rootView;
    public int lastVisibleHeight;

    public interface KeyboardListener {
        void onKeyboardShown();
        void onKeyboardHidden();
    }

    public KeyboardListener listener;

    public KeyboardWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
    }

}
