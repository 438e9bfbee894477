/*
 * Builds a LineChart from n AfterCourseData records and checks what AfterMpChartManger produces
 * for each format value: the two data lines, the x-label count and the left-axis range.
 */
package com.syreto.zqs.blesmartmask.custom.mpandroidchart;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.syreto.zqs.blesmartmask.bean.AfterCourseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AfterMpChartMangerTest {

    /**
     * Record i holds 30 - i and 40 + i with the label "t" + i. For n = 3 the first line reads 30,
     * 29, 28 and the second reads 40, 41, 42.
     */
    static String chart(int n, int format) {
        List<AfterCourseData> records = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            records.add(new AfterCourseData(null, 0, "A", "B", null, null, 30 - i, 40 + i, "t" + i, null, null, null, "1"));
        }
        LineChart c = new LineChart(RuntimeEnvironment.getApplication());
        // The line names are static settings, so they are set again before every build.
        AfterMpChartManger.setLineName("fat");
        AfterMpChartManger.setLineName1("water");
        LineData data = AfterMpChartManger.initDoubleLineChart(c.getContext(), c, n, records);
        AfterMpChartManger.initDataStyle(c, data, c.getContext(), n, format);
        // The summary joins the two lines as printed by BeforeMpChartMangerTest.lines, the number
        // of label positions for 0 to 1, and the left axis bounds.
        return BeforeMpChartMangerTest.lines(c) + c.getXAxis().getLabelPositions(0, 1).length + " "
                + c.getAxisLeft().getAxisMinimum(-1) + ".." + c.getAxisLeft().getAxisMaximum(-1);
    }

    @Test
    public void linesAndLabelsFromRecords() {
        // With no records each line shows one "dd=0" point. Format 1 gives 7.0..73.0, format 2
        // gives 0.0..80.0, and format 0 prints both bounds as -1.0.
        assertEquals("fat dd=0;water dd=0;1 7.0..73.0", chart(0, 1));
        assertEquals("fat =0 t0=30;water =0 t0=40;2 0.0..80.0", chart(1, 2));
        assertEquals("fat t0=30 t1=29 t2=28;water t0=40 t1=41 t2=42;3 -1.0..-1.0", chart(3, 0));
        // Eight records with format 1 keep the 7.0..73.0 range and show 6 labels, the last value
        // being t7=47.
        assertTrue(chart(8, 1).endsWith("t7=47;6 7.0..73.0"));
    }
}
