// Stand-in for MPAndroidChart v3 (no registry here serves it): a small replacement written from the app's calls.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {
    private Utils() {
    }

    /** Density-independent pixels to pixels of this screen. */
    public static float convertDpToPixel(float dp) {
        // This works without Utils.init, unlike the library, which returns dp unchanged until init
        // is called.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
