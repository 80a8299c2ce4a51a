/*
 * Keeps a path and several paints for shadow drawing, plus three color values that setShadowColor
 * produces from one base color via c_2.e with 68, 20 and 0. The constructor sets the color to
 * black.
 */
package ui.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;

import i0.c_2;

public final class ShadowPainter {

    public final Path path = new Path();
    public Paint clearPaint = new Paint();

    @NonNull
    public final Paint startPaint;

    @NonNull
    public final Paint fillPaint;

    @NonNull
    public final Paint edgePaint;

    public int startAlpha;
    public int midAlpha;
    public int endAlpha;

    public ShadowPainter() {
        startPaint = new Paint();
        // startPaint must exist before this call because setShadowColor writes to it.
        setShadowColor(Color.BLACK);
        clearPaint.setColor(Color.TRANSPARENT);
        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // Copies fillPaint after its flags and style are set, so edgePaint starts with the same
        // dithered fill setup.
        edgePaint = new Paint(fillPaint);
    }

    /**
     * These arrays are static, so every ShadowPainter shares them, and a write through one
     * instance affects all instances. colors3 and colors4 start filled with zeros.
     */
    public static final int[] colors3 = new int[3];
    public static final float[] stops3 = {0.0f, 0.5f, 1.0f};
    public static final int[] colors4 = new int[4];
    public static final float[] stops4 = {0.0f, 0.0f, 0.5f, 1.0f};

    public final void setShadowColor(int color) {
        // derive the start, middle and end shadow colors from the base color
        startAlpha = c_2.e(color, 68);
        midAlpha = c_2.e(color, 20);
        endAlpha = c_2.e(color, 0);
        // Only startPaint receives a derived color here. midAlpha and endAlpha are stored in
        // fields for other code to read.
        startPaint.setColor(startAlpha);
    }

}
