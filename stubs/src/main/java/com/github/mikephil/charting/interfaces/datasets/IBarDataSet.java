// Stand-in for MPAndroidChart (com.github.mikephil.charting): a series of bars as a bar chart
// reads it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {

    List<BarEntry> getValues();

    String getLabel();

    int getColor();

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    float getFormSize();

    float getFormLineWidth();
}
