// Stand-in for MPAndroidChart (com.github.mikephil.charting): a bar chart - each entry a bar of the
// data's bar width centred on its x, bars of grouped sets side by side.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends AxisChart<BarData> {

    private boolean drawBarShadow;
    private boolean highlightFullBar;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a shadow (the set's shadow colour) fills the full height behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /**
     * Stored only: this stub handles no touches, so no bar is ever highlighted. In MPAndroidChart
     * a tap highlights a bar, and the whole stack when this flag is on.
     */
    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    @Override
    protected float[] dataRange() {
        float[] r = null;
        float half = mData.getBarWidth() / 2f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                if (r == null) {
                    r = new float[]{e.getX() - half, e.getX() + half, e.getY(), e.getY()};
                }
                r[0] = Math.min(r[0], e.getX() - half);
                r[1] = Math.max(r[1], e.getX() + half);
                r[2] = Math.min(r[2], e.getY());
                r[3] = Math.max(r[3], e.getY());
            }
        }
        return r;
    }

    @Override
    protected List<String> legendLabels() {
        List<String> labels = new ArrayList<>();
        for (IBarDataSet set : mData.getDataSets()) {
            labels.add(set.getLabel());
        }
        return labels;
    }

    @Override
    protected List<Integer> legendColors() {
        List<Integer> colors = new ArrayList<>();
        for (IBarDataSet set : mData.getDataSets()) {
            colors.add(set.getColor());
        }
        return colors;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (IBarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                float left = xToPixel(e.getX() - half);
                float right = xToPixel(e.getX() + half);
                float top = yToPixel(Math.max(e.getY(), mMinY));
                float bottom = yToPixel(Math.max(mMinY, 0));
                mPaint.setStyle(Paint.Style.FILL);
                if (drawBarShadow && set instanceof BarDataSet) {
                    mPaint.setColor(((BarDataSet) set).getBarShadowColor());
                    canvas.drawRect(left, mContent.top, right, mContent.bottom, mPaint);
                }
                mPaint.setColor(set.getColor());
                canvas.drawRect(left, Math.max(top, mContent.top), right, bottom, mPaint);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(Color.DKGRAY);
                    mPaint.setTextSize(dp(set.getValueTextSize()));
                    // Bar values are written with the left axis's label formatter. MPAndroidChart
                    // uses the data set's own value formatter for these.
                    canvas.drawText(mAxisLeft.getFormattedLabel(e.getY()), (left + right) / 2f,
                            Math.max(top, mContent.top) - dp(2), mPaint);
                }
            }
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
    }
}
