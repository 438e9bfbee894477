/*
 * A LineChart subclass with the constructors needed to build it in code or inflate it from XML. It
 * adds no drawing or behaviour of its own.
 */
package com.syreto.zqs.blesmartmask.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

/**
 * The line chart of the chart screen.
 */
public class MpLineChart extends LineChart {

    public MpLineChart(Context context) {
        super(context);
    }

    public MpLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
