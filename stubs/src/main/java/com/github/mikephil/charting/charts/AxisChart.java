// Stand-in for MPAndroidChart (com.github.mikephil.charting): what the line and bar charts share -
// their data, x axis, left and right y axes, legend, description and no-data text - and the plain
// drawing of frame, axes, labels, limit lines and legend. Subclasses draw their series.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public abstract class AxisChart<T> extends View {

    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected final Legend mLegend = new Legend();
    protected Description mDescription = new Description();
    protected String mNoDataText = "No chart data available.";
    protected int mNoDataTextColor = Color.rgb(247, 189, 51);
    protected boolean mDrawGridBackground;
    protected boolean mDrawBorders;
    protected boolean mDragEnabled = true;
    protected boolean mTouchEnabled = true;
    protected float mExtraBottomOffset;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The plot area of the last draw, in pixels. */
    protected final RectF mContent = new RectF();
    protected float mMinX;
    protected float mMaxX;
    protected float mMinY;
    protected float mMaxY;

    public AxisChart(Context context) {
        super(context);
    }

    public AxisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /**
     * Only the right axis's enabled flag is read here, to leave 32dp instead of 12dp at the right
     * edge. Its line, labels, range and limit lines are never drawn, while MPAndroidChart draws an
     * enabled right axis the way it draws the left one.
     */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Stored only: this stub never draws the description, while MPAndroidChart draws an enabled
     * description's text in the chart's bottom-right corner.
     */
    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    /** Whether the plot area gets a light grey background. */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /**
     * Both touch flags are only stored. This view handles no touch events, so nothing drags, zooms
     * or highlights, unlike MPAndroidChart, where these flags switch those gestures.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Extra room under the chart, in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    /** The chart is drawn at once; the duration (ms) is accepted and not animated. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    /** The chart is drawn at once; the duration (ms) is accepted and not animated. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** The x and y values of all entries, for the axis ranges: {minX, maxX, minY, maxY}, or null. */
    protected abstract float[] dataRange();

    /** The legend's items: labels and colours. */
    protected abstract List<String> legendLabels();

    protected abstract List<Integer> legendColors();

    protected abstract void drawData(Canvas canvas);

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    protected float xToPixel(float x) {
        float span = mMaxX - mMinX == 0 ? 1 : mMaxX - mMinX;
        return mContent.left + (x - mMinX) / span * mContent.width();
    }

    protected float yToPixel(float y) {
        float span = mMaxY - mMinY == 0 ? 1 : mMaxY - mMinY;
        return mContent.bottom - (y - mMinY) / span * mContent.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] range = mData == null ? null : dataRange();
        if (range == null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        mMinX = mXAxis.getAxisMinimum() != null ? mXAxis.getAxisMinimum() : range[0];
        mMaxX = mXAxis.getAxisMaximum() != null ? mXAxis.getAxisMaximum() : range[1];
        mMinY = mAxisLeft.getAxisMinimum() != null ? mAxisLeft.getAxisMinimum() : Math.min(0, range[2]);
        mMaxY = mAxisLeft.getAxisMaximum() != null ? mAxisLeft.getAxisMaximum() : range[3] * 1.1f;
        if (mMaxY <= mMinY) {
            mMaxY = mMinY + 1;
        }
        float legendHeight = mLegend.isEnabled() ? dp(mLegend.getTextSize() + mLegend.getYOffset() + 4) : 0;
        mContent.set(getPaddingLeft() + dp(32), getPaddingTop() + legendHeight + dp(8),
                getWidth() - getPaddingRight() - dp(mAxisRight.isEnabled() ? 32 : 12),
                getHeight() - getPaddingBottom() - dp(28 + mExtraBottomOffset));

        mPaint.setTextAlign(Paint.Align.LEFT);
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(Color.GRAY);
        if (mDrawBorders) {
            canvas.drawRect(mContent, mPaint);
        }
        // No grid lines are drawn for either axis, whereas MPAndroidChart draws them by default.
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
        drawLabels(canvas);
        drawData(canvas);
        drawLimitLines(canvas);
        drawLegend(canvas);
    }

    private void drawLabels(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            float step = Math.max(mXAxis.getGranularity(), 1e-3f);
            float offset = mXAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
            int count = 0;
            for (float x = mMinX + offset; x <= mMaxX + 1e-4f && count < 100; x += step, count++) {
                if (mXAxis.isCenterAxisLabelsEnabled() && x > mMaxX) {
                    break;
                }
                String label = mXAxis.getFormattedLabel(x);
                float px = xToPixel(x);
                float py = mContent.bottom + dp(mXAxis.getTextSize() + 4);
                canvas.save();
                canvas.rotate(mXAxis.getLabelRotationAngle(), px, py);
                canvas.drawText(label == null ? "" : label, px, py, mPaint);
                canvas.restore();
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            mPaint.setColor(mAxisLeft.getTextColor());
            mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
            mPaint.setTextAlign(Paint.Align.RIGHT);
            float step = niceStep((mMaxY - mMinY) / 5f, mAxisLeft.getGranularity());
            int count = 0;
            for (float y = mMinY; y <= mMaxY + 1e-4f && count < 100; y += step, count++) {
                canvas.drawText(mAxisLeft.getFormattedLabel(y), mContent.left - dp(4),
                        yToPixel(y) + dp(mAxisLeft.getTextSize()) / 3f, mPaint);
            }
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** A label step of at least the granularity: 1, 2 or 5 times a power of ten. */
    private static float niceStep(float raw, float granularity) {
        if (raw <= 0) {
            return Math.max(granularity, 1f);
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = magnitude;
        if (raw / magnitude > 5) {
            step = 10 * magnitude;
        } else if (raw / magnitude > 2) {
            step = 5 * magnitude;
        } else if (raw / magnitude > 1) {
            step = 2 * magnitude;
        }
        return (float) Math.max(step, granularity);
    }

    private void drawLimitLines(Canvas canvas) {
        // Only the left axis's limit lines are drawn. Lines added to the x or right axis are kept
        // but never shown, unlike MPAndroidChart, which draws them. A line whose value falls
        // outside the plot area is skipped.
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            float py = yToPixel(line.getLimit());
            if (py < mContent.top || py > mContent.bottom) {
                continue;
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(line.getLineColor());
            canvas.drawLine(mContent.left, py, mContent.right, py, mPaint);
            if (line.getLabel() != null) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(line.getTextColor());
                mPaint.setTextSize(dp(line.getTextSize()));
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(line.getLabel(), mContent.right - dp(2), py - dp(3), mPaint);
                mPaint.setTextAlign(Paint.Align.LEFT);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        List<String> labels = legendLabels();
        List<Integer> colors = legendColors();
        float x = getPaddingLeft() + dp(8);
        float y = getPaddingTop() + dp(mLegend.getYOffset() + mLegend.getTextSize());
        mPaint.setTextSize(dp(mLegend.getTextSize()));
        for (int i = 0; i < labels.size(); i++) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(2));
            mPaint.setColor(colors.get(i));
            float mid = y - dp(mLegend.getTextSize()) / 3f;
            canvas.drawLine(x, mid, x + dp(12), mid, mPaint);
            x += dp(16);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mLegend.getTextColor());
            String label = labels.get(i) == null ? "" : labels.get(i);
            canvas.drawText(label, x, y, mPaint);
            x += mPaint.measureText(label) + dp(12);
        }
    }
}
