// Stand-in for MPAndroidChart v3 (no registry here serves it): a small replacement written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

/** Lines through the entries (straight or smooth), optionally filled below, with a circle per entry. */
public class LineChart extends BarLineChartBase<LineData> {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas c) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            LineDataSet set = mData.getDataSetByIndex(i);
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            float[] pts = new float[n * 2];
            for (int j = 0; j < n; j++) {
                pts[2 * j] = set.getEntryForIndex(j).getX();
                pts[2 * j + 1] = set.getEntryForIndex(j).getY();
            }
            getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
            Path line = new Path();
            line.moveTo(pts[0], pts[1]);
            for (int j = 1; j < n; j++) {
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float prevDx = (pts[2 * j] - pts[2 * Math.max(j - 2, 0)]) * 0.2f;
                    float prevDy = (pts[2 * j + 1] - pts[2 * Math.max(j - 2, 0) + 1]) * 0.2f;
                    float nextDx = (pts[2 * Math.min(j + 1, n - 1)] - pts[2 * (j - 1)]) * 0.2f;
                    float nextDy = (pts[2 * Math.min(j + 1, n - 1) + 1] - pts[2 * (j - 1) + 1]) * 0.2f;
                    line.cubicTo(pts[2 * j - 2] + prevDx, pts[2 * j - 1] + prevDy,
                            pts[2 * j] - nextDx, pts[2 * j + 1] - nextDy, pts[2 * j], pts[2 * j + 1]);
                } else {
                    line.lineTo(pts[2 * j], pts[2 * j + 1]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                // The fill always runs down to the bottom of the data area in this stub, while the
                // library's default fill formatter stops at zero when the data crosses it and
                // otherwise at the axis minimum.
                float bottom = mViewPortHandler.getContentRect().bottom;
                fill.lineTo(pts[2 * n - 2], bottom);
                fill.lineTo(pts[0], bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                c.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth());
            mPaint.setColor(set.getColor());
            c.drawPath(line, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < n; j++) {
                mPaint.setColor(set.getCircleColor(j));
                c.drawCircle(pts[2 * j], pts[2 * j + 1], set.getCircleRadius(), mPaint);
                mPaint.setColor(set.getCircleHoleColor());
                c.drawCircle(pts[2 * j], pts[2 * j + 1], set.getCircleRadius() / 2f, mPaint);
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas c, Highlight h) {
        LineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
        mPaint.setStyle(Paint.Style.STROKE);
        // This stub strokes highlight lines with the x axis grid line width, while the library
        // uses the data set's own highlight line width.
        mPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mPaint.setColor(set.getHighLightColor());
        if (set.isVerticalHighlightIndicatorEnabled()) {
            c.drawLine(h.getDrawX(), mViewPortHandler.getContentRect().top, h.getDrawX(), mViewPortHandler.getContentRect().bottom, mPaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            c.drawLine(mViewPortHandler.getContentRect().left, h.getDrawY(), mViewPortHandler.getContentRect().right, h.getDrawY(), mPaint);
        }
    }
}
