// Stand-in for MPAndroidChart (com.github.mikephil.charting): a y axis (the chart's left or right).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
