/*
 * ListView that measures itself to the full height of its items, so it can sit inside a scrolling
 * parent rather than scrolling on its own.
 */
package com.zalvonex.ratatrack.daykeep;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ScrollListView extends ListView {

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With AT_MOST and a huge bound, ListView measures every item and sums their heights;
        // shifting right by two keeps the size within MeasureSpec's size bits, clear of the mode
        // bits.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
