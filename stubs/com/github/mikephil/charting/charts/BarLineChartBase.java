// Stand-in for MPAndroidChart v3 (no registry here serves it): a small replacement written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A chart with an x axis and left/right y axes. It shows a window of the x range (see
 * setVisibleXRange*), scrolls it with a horizontal drag or moveViewToX, selects the entry under a
 * tap (telling the listener) and draws the marker there.
 */
public abstract class BarLineChartBase<D extends ChartData<?>> extends View {
    protected D mData;
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /**
     * The description and the legend are only held for the app to configure; nothing here draws
     * them, while MPAndroidChart draws both.
     */
    protected Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Transformer mLeftAxisTransformer = new Transformer();
    protected final Transformer mRightAxisTransformer = new Transformer();
    protected MarkerView mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight mHighlight;
    protected boolean mTouchEnabled = true, mDragEnabled = true, mScaleXEnabled = true, mScaleYEnabled = true;
    /**
     * Pinch zoom, double-tap zoom, borders and grid background are stored but never read here,
     * whereas MPAndroidChart acts on each of these flags.
     */
    protected boolean mPinchZoom, mDoubleTapToZoomEnabled = true, mDrawBorders, mDrawGridBackground;
    private float mVisibleMin = 0f, mVisibleMax = Float.MAX_VALUE, mZoom = 1f, mLowX = -Float.MAX_VALUE;
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    private final int mTouchSlop;
    private static final ValueFormatter VALUE_TEXT = new ValueFormatter() {
    };
    protected final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGridPaint.setStyle(Paint.Style.STROKE);
    }

    protected abstract void drawData(Canvas c);

    /** Draws the selection and sets where the marker goes (Highlight.setDraw). */
    protected abstract void drawHighlight(Canvas c, Highlight h);

    /** Room added to each end of the x range (bars need half a bar). */
    protected float getXPadding() {
        return 0f;
    }

    public void setData(D data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public D getData() {
        return mData;
    }

    /** Call after the data changed: takes the new bounds of the data and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mXAxis.calculate(mData.getXMin() - getXPadding(), mData.getXMax() + getXPadding());
            float spare = (mData.getYMax() - mData.getYMin()) * 0.1f;
            mAxisLeft.calculate(mData.getYMin() - spare, mData.getYMax() + spare);
            mAxisRight.calculate(mData.getYMin() - spare, mData.getYMax() + spare);
        }
        refresh();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** Zooming is done by zoom(...) and the visible range; no pinch gesture in this stand-in. */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** At most this many x units are shown at once; the rest is reached by scrolling. */
    public void setVisibleXRangeMaximum(float range) {
        mVisibleMax = range;
        refresh();
    }

    /** At least this many x units are shown, even when the data spans less. */
    public void setVisibleXRangeMinimum(float range) {
        mVisibleMin = range;
        refresh();
    }

    /** Zooms x by scaleX around the pixel x (y stays unzoomed here), within the visible range limits. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        prepare();
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        float anchor = mLeftAxisTransformer.pixelToValueX(x);
        float share = (x - mViewPortHandler.getContentRect().left) / mViewPortHandler.getContentRect().width();
        mZoom *= scaleX;
        float width = getVisibleXRange();
        if (range > 0f) {
            mZoom = range / width;
        }
        mLowX = anchor - share * width;
        refresh();
    }

    /** Scrolls so that the window starts at this x (as far as the data reaches). */
    public void moveViewToX(float xValue) {
        mLowX = xValue;
        refresh();
    }

    public float getXChartMax() {
        return mXAxis.getAxisMaximum();
    }

    public float getXChartMin() {
        return mXAxis.getAxisMinimum();
    }

    public float getVisibleXRange() {
        float width = (mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum()) / mZoom;
        width = Math.max(Math.min(width, mVisibleMax), mVisibleMin);
        return width > 0f ? width : 1f;
    }

    public float getLowestVisibleX() {
        float max = Math.max(mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum() - getVisibleXRange());
        // Unlike MPAndroidChart, where this only reads the viewport, the call here also clamps the
        // stored window start, and the drag handler relies on it to keep the window on the axis;
        // with an axis from 0 to 10 and a visible range of 4, a start of 8 becomes 6.
        mLowX = Math.max(mXAxis.getAxisMinimum(), Math.min(mLowX, max));
        return mLowX;
    }

    /** Recomputes the layout of the data area and redraws. */
    private void refresh() {
        prepare();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        prepare();
    }

    /** Lays out the data area and the value-to-pixel mapping for the current size and window. */
    protected void prepare() {
        // A fixed 8 dp margin takes the place of MPAndroidChart's offsets, which have a 15 dp
        // minimum and also leave room for the legend.
        float pad = Utils.convertDpToPixel(8f);
        float left = pad, top = pad, right = getWidth() - pad, bottom = getHeight() - pad;
        if (showsOutside(mAxisLeft)) {
            left += labelWidth(mAxisLeft) + mAxisLeft.getXOffset();
        }
        if (showsOutside(mAxisRight)) {
            right -= labelWidth(mAxisRight) + mAxisRight.getXOffset();
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mLabelPaint.setTextSize(mXAxis.getTextSize());
            float h = mLabelPaint.getFontSpacing() + mXAxis.getYOffset();
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= h;
            } else {
                top += h;
            }
        }
        RectF content = mViewPortHandler.getContentRect();
        content.set(left, top, Math.max(right, left + 1f), Math.max(bottom, top + 1f));
        float low = getLowestVisibleX();
        float high = low + getVisibleXRange();
        mLeftAxisTransformer.prepareMatrix(low, high, mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum(), content);
        mRightAxisTransformer.prepareMatrix(low, high, mAxisRight.getAxisMinimum(), mAxisRight.getAxisMaximum(), content);
    }

    private static boolean showsOutside(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled() && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    private float labelWidth(YAxis axis) {
        mLabelPaint.setTextSize(axis.getTextSize());
        float width = 0f;
        for (float v : axis.computeLabels(axis.getAxisMinimum(), axis.getAxisMaximum())) {
            width = Math.max(width, mLabelPaint.measureText(axis.getValueFormatter().getAxisLabel(v, axis)));
        }
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            return;
        }
        prepare();
        RectF content = mViewPortHandler.getContentRect();
        drawYAxis(canvas, mAxisLeft, content.left, -1);
        drawYAxis(canvas, mAxisRight, content.right, 1);
        drawXAxis(canvas, content);
        int saved = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        Entry selected = mHighlight == null ? null : entryFor(mHighlight);
        if (selected != null) {
            float[] pt = {selected.getX(), selected.getY()};
            getTransformer(mData.getDataSetByIndex(mHighlight.getDataSetIndex()).getAxisDependency()).pointValuesToPixel(pt);
            mHighlight.setDraw(pt[0], pt[1]);
            drawHighlight(canvas, mHighlight);
        }
        drawValues(canvas);
        canvas.restoreToCount(saved);
        if (mMarker != null && selected != null && content.left <= mHighlight.getDrawX() && mHighlight.getDrawX() <= content.right) {
            mMarker.refreshContent(selected, mHighlight);
            mMarker.draw(canvas, mHighlight.getDrawX(), mHighlight.getDrawY());
        }
    }

    private void styleGrid(AxisBase axis) {
        mGridPaint.setColor(axis.getGridColor());
        mGridPaint.setStrokeWidth(axis.getGridLineWidth());
        mGridPaint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void styleAxisLine(AxisBase axis) {
        mGridPaint.setColor(axis.getAxisLineColor());
        mGridPaint.setStrokeWidth(axis.getAxisLineWidth());
        mGridPaint.setPathEffect(null);
    }

    private void styleLabels(AxisBase axis, Paint.Align align) {
        mLabelPaint.setTextSize(axis.getTextSize());
        mLabelPaint.setColor(axis.getTextColor());
        mLabelPaint.setTextAlign(align);
    }

    /** side: -1 = labels left of the line at lineX, 1 = right of it. */
    private void drawYAxis(Canvas c, YAxis axis, float lineX, int side) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        Transformer trans = getTransformer(axis.getAxisDependency());
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        int dir = outside ? side : -side;
        styleLabels(axis, dir < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float[] pt = new float[2];
        for (float v : axis.computeLabels(axis.getAxisMinimum(), axis.getAxisMaximum())) {
            pt[1] = v;
            trans.pointValuesToPixel(pt);
            if (axis.isDrawGridLinesEnabled()) {
                styleGrid(axis);
                c.drawLine(content.left, pt[1], content.right, pt[1], mGridPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                float baseline = pt[1] - (mLabelPaint.ascent() + mLabelPaint.descent()) / 2f;
                c.drawText(axis.getValueFormatter().getAxisLabel(v, axis), lineX + dir * axis.getXOffset(), baseline, mLabelPaint);
            }
        }
        if (axis.isDrawZeroLineEnabled() && axis.getAxisMinimum() < 0f && axis.getAxisMaximum() > 0f) {
            pt[1] = 0f;
            trans.pointValuesToPixel(pt);
            styleAxisLine(axis);
            c.drawLine(content.left, pt[1], content.right, pt[1], mGridPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            styleAxisLine(axis);
            c.drawLine(lineX, content.top, lineX, content.bottom, mGridPaint);
        }
    }

    private void drawXAxis(Canvas c, RectF content) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        styleLabels(mXAxis, Paint.Align.CENTER);
        float baseline = bottom ? content.bottom + mXAxis.getYOffset() - mLabelPaint.ascent()
                : content.top - mXAxis.getYOffset() - mLabelPaint.descent();
        float low = getLowestVisibleX();
        float[] pt = new float[2];
        for (float v : mXAxis.computeLabels(low, low + getVisibleXRange())) {
            pt[0] = v;
            mLeftAxisTransformer.pointValuesToPixel(pt);
            if (mXAxis.isDrawGridLinesEnabled()) {
                styleGrid(mXAxis);
                c.drawLine(pt[0], content.top, pt[0], content.bottom, mGridPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                c.drawText(mXAxis.getValueFormatter().getAxisLabel(v, mXAxis), pt[0], baseline, mLabelPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            styleAxisLine(mXAxis);
            float y = bottom ? content.bottom : content.top;
            c.drawLine(content.left, y, content.right, y, mGridPaint);
        }
    }

    /** The y value above each entry of the data sets that draw values. */
    private void drawValues(Canvas c) {
        // Value labels use the x axis text style and one default ValueFormatter, not the
        // per-data-set value text size, color and formatter of MPAndroidChart.
        styleLabels(mXAxis, Paint.Align.CENTER);
        float[] pt = new float[2];
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = mData.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                pt[0] = e.getX();
                pt[1] = e.getY();
                getTransformer(set.getAxisDependency()).pointValuesToPixel(pt);
                c.drawText(VALUE_TEXT.getFormattedValue(e.getY()), pt[0], pt[1] - mXAxis.getYOffset(), mLabelPaint);
            }
        }
    }

    /** The entry of the data set nearest to the tapped x (within half an x unit), or null. */
    protected Highlight getHighlightByTouch(float px, float py) {
        Highlight best = null;
        // Only an entry within half an x unit of the tap is taken, while MPAndroidChart picks the
        // nearest entry within a maximum pixel distance.
        float bestDistance = 0.5f;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            float x = getTransformer(set.getAxisDependency()).pixelToValueX(px);
            Entry e = set.getEntryForXValue(x, Float.NaN);
            if (e != null && Math.abs(e.getX() - x) <= bestDistance) {
                bestDistance = Math.abs(e.getX() - x);
                best = new Highlight(e.getX(), e.getY(), i, -1);
            }
        }
        return best;
    }

    protected Entry entryFor(Highlight h) {
        DataSet<?> set = mData.getDataSetByIndex(h.getDataSetIndex());
        return set == null ? null : set.getEntryForXValue(h.getX(), h.getY());
    }

    private void onTap(float x, float y) {
        prepare();
        // Tapping the entry that is already selected selects it again here, whereas MPAndroidChart
        // clears the selection on such a tap.
        mHighlight = mViewPortHandler.getContentRect().contains(x, y) ? getHighlightByTouch(x, y) : null;
        if (mSelectionListener != null) {
            if (mHighlight == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(entryFor(mHighlight), mHighlight);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragEnabled && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    prepare();
                    // Only the x window scrolls; MPAndroidChart can also pan y when the chart is
                    // zoomed vertically.
                    mLowX -= (event.getX() - mLastX) * getVisibleXRange() / mViewPortHandler.getContentRect().width();
                    getLowestVisibleX();
                    invalidate();
                }
                mLastX = event.getX();
                break;
            // Scrolling stops at once when the finger lifts, unlike MPAndroidChart, which by
            // default keeps gliding with drag deceleration.
            case MotionEvent.ACTION_UP:
                if (!mDragging && Math.abs(event.getY() - mDownY) <= mTouchSlop) {
                    performClick();
                    onTap(event.getX(), event.getY());
                }
                mDragging = false;
                break;
            default:
                mDragging = false;
        }
        return true;
    }
}
