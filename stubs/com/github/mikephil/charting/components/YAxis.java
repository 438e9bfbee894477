// Stand-in for MPAndroidChart's YAxis: a vertical axis of a LineChart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
