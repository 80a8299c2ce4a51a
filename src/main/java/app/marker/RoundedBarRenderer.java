/*
 * Replaces the bar chart's drawing with rounded shapes. drawDataSet can first paint full-height
 * shadows behind the visible bars, then fills the data set's bar buffer, converts it to pixels and
 * draws each bar as a rounded rectangle. drawHighlighted redraws each highlighted bar, or one
 * stack segment, as a rounded rectangle in a fixed colour. It also records the top centre as the
 * highlight's draw point, which the chart uses to place its marker.
 */
package app.marker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public final class RoundedBarRenderer extends BarChartRenderer {
    public RoundedBarRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }
    /**
     * Scratch rectangle reused for every shadow bar instead of allocating one per bar.
     */
    public RectF bufferRect = new RectF();

    @Override
    public final void drawHighlighted(Canvas c, Highlight[] indices) {

        BarData barData = mChart.getBarData();

        for (Highlight high : indices) {
            IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            // Entries outside the currently visible x range are skipped without drawing.
            if (isInBoundsX(e, set)) {
                Transformer trans = mChart.getTransformer(set.getAxisDependency());
                float lefty;
                float righty;
                mHighlightPaint.setColor(Color.parseColor("#D1365F"));
                // A stacked entry highlighted on a segment uses one of two spans: the whole bar,
                // from the positive sum down to minus the negative sum, or only that segment's
                // range.
                if (high.getStackIndex() >= 0 && e.getYVals() != null) {
                    if (mChart.isHighlightFullBarEnabled()) {
                        lefty = e.getPositiveSum();
                        righty = -e.getNegativeSum();
                    } else {
                        Range range = e.getRanges()[high.getStackIndex()];
                        lefty = range.from;
                        righty = range.to;
                        // A segment whose range starts at 0 is not drawn, and its highlight gets
                        // no draw point.
                        if (lefty == 0){
                            continue;
                        }
                    }
                } else {
                    lefty = e.getY();
                    righty = 0;
                }
                // Fills mBarRect in pixels with the half-width on each side of x; for example, a
                // bar width of 0.8 puts the edges at x - 0.4 and x + 0.4 before transformation.
                prepareBarHighlight(e.getX(), lefty, righty, barData.getBarWidth() / 2.0F, trans);
                RectF r = this.mBarRect;
                float x = r.centerX();
                float y = r.top;
                // Storing the top centre lets the chart anchor the marker on the bar's top edge.
                high.setDraw(x, y);
                mHighlightPaint.setStrokeCap(Paint.Cap.ROUND);
                c.drawRoundRect(this.mBarRect, 50, 50, mHighlightPaint);
            }
        }
    }



    @Override
    public final void drawDataSet(final Canvas c, final IBarDataSet dataSet, final int index) {
        final Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        this.mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        dataSet.getBarBorderWidth();
        mBarBorderPaint.setStrokeWidth(
                Utils.convertDpToPixel(0));
        final boolean drawBorder = dataSet.getBarBorderWidth() > 0;
        final float phaseX = this.mAnimator.getPhaseX();
        final float phaseY = this.mAnimator.getPhaseY();
        // draw the bar shadow before the values
        if (mChart.isDrawBarShadowEnabled()) {
            mShadowPaint.setColor(dataSet.getBarShadowColor());
            final BarData barData = mChart.getBarData();
            final float barWidth = barData.getBarWidth();
            final float barWidthHalf = barWidth / 2.0f;
            float x;
            // Only the entries revealed by the x animation get shadows: with 10 entries and phaseX
            // 0.55, ceil(5.5) gives 6, and the min keeps the count within the entry total.
            for (int i = 0, count = (int) Math.min(Math.ceil((double) (dataSet.getEntryCount()) * phaseX), (double) dataSet.getEntryCount()); i < count; i++) {
                final BarEntry e = dataSet.getEntryForIndex(i);
                x = e.getX();
                bufferRect.left = x - barWidthHalf;
                bufferRect.right = x + barWidthHalf;
                trans.rectValueToPixel(bufferRect);
                // The loop relies on entries ordered by x. A bar ending left of the viewport is
                // skipped, and the first one starting right of it ends the loop.
                if (!this.mViewPortHandler.isInBoundsLeft(bufferRect.right)) {
                    continue;
                }
                if (!this.mViewPortHandler.isInBoundsRight(bufferRect.left)) {
                    break;
                }
                // Shadows fill the whole content height regardless of the bar's value.
                bufferRect.top = this.mViewPortHandler.getContentRect().top;
                bufferRect.bottom = this.mViewPortHandler.getContentRect().bottom;
                c.drawRect(bufferRect, this.mShadowPaint);
            }
        }
        // initialize the buffer
        final BarBuffer buffer = this.mBarBuffers[index];
        // The buffer for this data set index takes the animation phases, the inversion and the bar
        // width. feed then writes four values per bar or stack segment: left, top, right and
        // bottom.
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        final boolean isSingleColor = dataSet.getColors().size() == 1;
        if (isSingleColor) {
            this.mRenderPaint.setColor(dataSet.getColor());
        }
        // Each step of 4 handles one rectangle, and j / 4 counts them to pick the colour. It uses
        // the same left-skip and right-break rule as the shadows, applied to the rectangle's right
        // and left edges.
        for (int j = 0; j < buffer.buffer.length; j += 4) {
            if (!this.mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                continue;
            }
            if (!this.mViewPortHandler.isInBoundsRight(buffer.buffer[j])) {
                break;
            }
            if (!isSingleColor) {
                // Set the color for the currently drawn value. If the index
                // is
                // out of bounds, reuse colors.
                this.mRenderPaint.setColor(dataSet.getColor(j / 4));
            }
            dataSet.getGradientColor();
            dataSet.getGradientColors();
            this.mRenderPaint.setStrokeCap(Paint.Cap.ROUND);
            int radius = 50; // you can change this value to fit your requirement
            this.mBarBorderPaint.setStrokeCap(Paint.Cap.ROUND);
            RectF rectF = new RectF(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3]);
            c.drawRoundRect(rectF, radius, radius, this.mRenderPaint);
        }
    }
}
