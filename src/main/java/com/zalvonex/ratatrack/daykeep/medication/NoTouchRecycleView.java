/*
 * A RecyclerView that takes no touch input. It intercepts every touch, so its children never
 * receive one. Its onTouchEvent then declines the event, so the gesture neither scrolls the list
 * nor clicks an item.
 */
package com.zalvonex.ratatrack.daykeep.medication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class NoTouchRecycleView extends RecyclerView {

    public NoTouchRecycleView(@NonNull Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent e) {
        return true;
    }
}
