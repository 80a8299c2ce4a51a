/*
 * Turns window layout changes into keyboard shown and hidden events for a KeyboardWatcher. On each
 * global layout it measures the visible frame of the watcher's root view and compares its height
 * with the watcher's lastVisibleHeight. A drop of more than 200 px reports shown, a rise of more
 * than 200 px reports hidden, and the stored height is updated only after such a jump.
 */
package com.zalvonex.ratatrack.daykeep.heartrate;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final KeyboardWatcher keyboardWatcher;

    /**
     * Create a new KeyboardLayoutListener instance.
     * @param keyboardWatcher The KeyboardWatcher
     */
    public KeyboardLayoutListener(KeyboardWatcher keyboardWatcher) {
        this.keyboardWatcher = keyboardWatcher;
    }

    @Override
    public void onGlobalLayout() {

        Rect r = new Rect();
        keyboardWatcher.rootView.getWindowVisibleDisplayFrame(r);
        int currentVisibleHeight = r.height();

        // The first layout only records a baseline and reports nothing.
        if (keyboardWatcher.lastVisibleHeight == 0) {
            // 初始化第一次
            keyboardWatcher.lastVisibleHeight = currentVisibleHeight;
            return;
        }

        if (keyboardWatcher.lastVisibleHeight == currentVisibleHeight) {
            return;
        }

        // Example: a visible height going from 1800 to 1000 is a drop of 800, so the keyboard is
        // reported shown; 1000 back to 1800 reports hidden.
        if (keyboardWatcher.lastVisibleHeight - currentVisibleHeight > 200) {
            // 显示了键盘
            if (null != keyboardWatcher.listener) {
                keyboardWatcher.listener.onKeyboardShown();
            }
        } else if (currentVisibleHeight - keyboardWatcher.lastVisibleHeight > 200) {
            // 隐藏了键盘
            if (null != keyboardWatcher.listener) {
                keyboardWatcher.listener.onKeyboardHidden();
            }
        } else {
            // Changes of 200 px or less keep the old baseline, so small shifts are always measured
            // against the last jump.
            return;
        }

        keyboardWatcher.lastVisibleHeight = currentVisibleHeight;
    }
}
