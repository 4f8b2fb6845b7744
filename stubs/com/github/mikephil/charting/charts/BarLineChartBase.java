// Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0 API), a plain chart library: a chart with x axis and left/right y axes; lays out the content area, draws axes, labels and
// grid, maps values to pixels, and highlights by tap or drag.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /**
     * The pinch, scale, double-tap zoom and drag flags are only stored here, so onTouchEvent never
     * zooms or pans, unlike MPAndroidChart, which does so when they are on.
     */
    protected boolean mPinchZoomEnabled;
    protected boolean mScaleEnabled = true;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDrawGridBackground;
    protected boolean mDragEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    private float[] mCustomOffsets;
    private float xMin, xMax;
    private final float[] leftRange = new float[2];
    private final float[] rightRange = new float[2];

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /** Fixed offsets of the content area, in dp: left, top, right, bottom. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomOffsets = new float[]{left, top, right, bottom};
    }

    /** Half a bar on both sides for bar charts. */
    protected float getXPadding() {
        return 0f;
    }

    /** Whether the y axes start at zero when all values are positive. */
    protected boolean isStartAtZero() {
        return false;
    }

    private void calcRanges() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        float[] l = {Float.MAX_VALUE, -Float.MAX_VALUE};
        float[] r = {Float.MAX_VALUE, -Float.MAX_VALUE};
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            float[] y = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? l : r;
            y[0] = Math.min(y[0], set.getYMin());
            y[1] = Math.max(y[1], set.getYMax());
        }
        if (xMin > xMax) {
            xMin = 0;
            xMax = 1;
        }
        xMin -= getXPadding();
        xMax += getXPadding();
        if (mXAxis.isAxisMinCustom()) xMin = mXAxis.getAxisMinimum();
        if (mXAxis.isAxisMaxCustom()) xMax = mXAxis.getAxisMaximum();
        if (xMax <= xMin) xMax = xMin + 1;
        if (l[0] > l[1]) System.arraycopy(r, 0, l, 0, 2);
        if (r[0] > r[1]) System.arraycopy(l, 0, r, 0, 2);
        axisRange(mAxisLeft, l, leftRange);
        axisRange(mAxisRight, r, rightRange);
    }

    private void axisRange(YAxis axis, float[] data, float[] out) {
        float min = data[0] > data[1] ? 0 : data[0];
        float max = data[0] > data[1] ? 1 : data[1];
        float range = Math.abs(max - min) == 0 ? 1 : Math.abs(max - min);
        float lo = isStartAtZero() && min >= 0 ? 0 : min - range * axis.getSpaceBottom() / 100f;
        float hi = max + range * axis.getSpaceTop() / 100f;
        out[0] = axis.isAxisMinCustom() ? axis.getAxisMinimum() : lo;
        out[1] = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : hi;
        if (out[1] <= out[0]) out[1] = out[0] + 1;
    }

    private void calcOffsets() {
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        if (mCustomOffsets != null) {
            mViewPortHandler.restrainViewPort(dp(mCustomOffsets[0]), dp(mCustomOffsets[1]),
                    dp(mCustomOffsets[2]), dp(mCustomOffsets[3]));
            return;
        }
        float left = dp(10), right = dp(10), top = dp(10), bottom = dp(10);
        mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            left += mPaint.measureText(mAxisLeft.getFormattedLabel(leftRange[1])) + dp(5);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            right += mPaint.measureText(mAxisRight.getFormattedLabel(rightRange[1])) + dp(5);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float h = dp(mXAxis.getTextSize()) + dp(mXAxis.getYOffset()) + dp(4);
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) top += h;
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) bottom += h;
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom + dp(mExtraBottomOffset));
    }

    public MPPointF getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        RectF c = mViewPortHandler.getContentRect();
        float[] yr = axis == YAxis.AxisDependency.RIGHT ? rightRange : leftRange;
        float px = c.left + (x - xMin) / (xMax - xMin) * c.width();
        float py = c.bottom - (y - yr[0]) / (yr[1] - yr[0]) * c.height();
        return new MPPointF(px, py);
    }

    /** The highlight of the entry closest to a touch point, or null without data. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        RectF c = mViewPortHandler.getContentRect();
        // The touch is matched by x value alone, at any distance, unlike MPAndroidChart, which
        // measures the pixel distance in both x and y and ignores touches beyond a maximum
        // highlight distance.
        float value = c.width() > 0 ? xMin + (x - c.left) / c.width() * (xMax - xMin) : xMin;
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            Entry e = set.getEntryForXValue(value);
            if (e == null || !set.isHighlightEnabled()) continue;
            float dist = Math.abs(e.getX() - value);
            if (dist < bestDist) {
                bestDist = dist;
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        return best;
    }

    @Override
    protected MPPointF getMarkerPosition(Entry e, Highlight h) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        return getPixelForValues(e.getX(), e.getY(), set.getAxisDependency());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        int action = event.getActionMasked();
        // Highlighting happens on finger down, and touching the entry that is already highlighted
        // keeps it, unlike MPAndroidChart, which highlights on tap-up and clears the highlight
        // when the same entry is tapped again.
        if (action == MotionEvent.ACTION_DOWN) {
            if (mHighlightPerDragEnabled && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            if (mHighLightPerTapEnabled || mHighlightPerDragEnabled) highlightAt(event);
        } else if (action == MotionEvent.ACTION_MOVE && mHighlightPerDragEnabled) {
            highlightAt(event);
        }
        return true;
    }

    private void highlightAt(MotionEvent event) {
        Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
        if (h != null && mHighlight != null && h.getX() == mHighlight.getX()
                && h.getDataSetIndex() == mHighlight.getDataSetIndex()) return;
        highlightValue(h, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        calcRanges();
        calcOffsets();
        RectF c = mViewPortHandler.getContentRect();
        if (c.width() <= 0 || c.height() <= 0) return;
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFFF0F0F0);
            canvas.drawRect(c, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, leftRange, c.left, Paint.Align.RIGHT);
        drawYAxis(canvas, mAxisRight, rightRange, c.right, Paint.Align.LEFT);
        drawXAxis(canvas, c);
        int save = canvas.save();
        canvas.clipRect(c);
        if (mRenderer != null) mRenderer.drawData(canvas);
        canvas.restoreToCount(save);
        drawMarker(canvas);
        drawDescription(canvas);
    }

    private List<Float> xLabelValues() {
        List<Float> values = new ArrayList<>();
        int count = mXAxis.getLabelCount();
        if (mXAxis.isForceLabelsEnabled()) {
            for (int i = 0; i < count; i++) values.add(xMin + (xMax - xMin) * i / (count - 1));
            return values;
        }
        // Without forced labels, the step is the data range divided by the label count, rounded up
        // to a whole multiple of the granularity. For example, x from -0.4 to 6.4 with 6 labels
        // gives 6.8/6 = 1.13, which rounds up to 2, so labels fall at 0, 2, 4 and 6, where
        // MPAndroidChart's significant-digit rounding would pick a step of 1.
        float g = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : 1f;
        float interval = (float) Math.ceil(Math.max(g, (xMax - xMin) / count) / g) * g;
        for (float v = (float) Math.ceil(xMin / interval) * interval; v <= xMax + 1e-4f; v += interval) values.add(v);
        return values;
    }

    private void drawXAxis(Canvas canvas, RectF c) {
        if (!mXAxis.isEnabled()) return;
        boolean bottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP && mXAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        float lineY = bottom ? c.bottom : c.top;
        mPaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(c.left, lineY, c.right, lineY, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (float v : xLabelValues()) {
            float px = getPixelForValues(v, 0, YAxis.AxisDependency.LEFT).x;
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(px, c.top, px, c.bottom, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                String text = mXAxis.getFormattedLabel(v);
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    float half = mPaint.measureText(text) / 2;
                    px = Math.max(half, Math.min(getWidth() - half, px));
                }
                mPaint.setColor(mXAxis.getTextColor());
                float y = bottom ? lineY + dp(mXAxis.getYOffset()) + mPaint.getTextSize()
                        : lineY - dp(mXAxis.getYOffset());
                canvas.drawText(text, px, y, mPaint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, float x, Paint.Align align) {
        if (!axis.isEnabled()) return;
        RectF c = mViewPortHandler.getContentRect();
        int n = axis.getLabelCount();
        mPaint.setStyle(Paint.Style.STROKE);
        // Grid lines are drawn only for the left axis and only at the label positions, unlike
        // MPAndroidChart, which also draws the right axis's grid when it is enabled.
        if (axis.isDrawGridLinesEnabled() && axis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            mPaint.setColor(axis.getGridColor());
            if (axis.getGridDash() != null) mPaint.setPathEffect(new DashPathEffect(axis.getGridDash(), 0));
            for (int i = 0; i < n; i++) {
                float y = c.bottom - c.height() * i / (n - 1);
                canvas.drawLine(c.left, y, c.right, y, mPaint);
            }
            mPaint.setPathEffect(null);
        }
        if (axis.isDrawZeroLineEnabled() && range[0] < 0 && range[1] > 0) {
            float y = getPixelForValues(0, 0, axis.getAxisDependency()).y;
            mPaint.setColor(axis.getAxisLineColor());
            canvas.drawLine(c.left, y, c.right, y, mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(axis.getAxisLineColor());
            canvas.drawLine(x, c.top, x, c.bottom, mPaint);
        }
        if (!axis.isDrawLabelsEnabled()) return;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextSize(dp(axis.getTextSize()));
        mPaint.setTextAlign(align);
        float tx = align == Paint.Align.RIGHT ? x - dp(5) : x + dp(5);
        for (int i = 0; i < n; i++) {
            // Labels always split the axis range evenly into labelCount - 1 steps, which
            // MPAndroidChart does only with a forced label count. For example, a range of 0 to 120
            // with 5 labels gives 0, 30, 60, 90 and 120.
            float v = range[0] + (range[1] - range[0]) * i / (n - 1);
            float y = c.bottom - c.height() * i / (n - 1);
            canvas.drawText(axis.getFormattedLabel(v), tx, y + mPaint.getTextSize() / 3, mPaint);
        }
    }
}
