/*
 * Checks how BeforeMpChartManger turns course records into a two-line chart, and how the before
 * and after managers build single-line charts. The chart helper builds n BeforeCourseData rows
 * with water 40+i and fat 30-i. It feeds them through initDoubleLineChart and then initDataStyle.
 * It reduces the styled chart to one string: each line's label and points from lines, the X label
 * count, and the left axis minimum..maximum. lines is public so that other tests can read charts
 * held inside activities.
 */
package com.syreto.zqs.blesmartmask.custom.mpandroidchart;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.syreto.zqs.blesmartmask.bean.BeforeCourseData;
import com.syreto.zqs.blesmartmask.bean.UserInfos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BeforeMpChartMangerTest {

    /** The chart's lines as "name label=value ...;", labels through its X axis formatter. */
    public static String lines(LineChart c) {
        StringBuilder s = new StringBuilder();
        for (ILineDataSet set : c.getData().getDataSets()) {
            s.append(set.getLabel());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                // getFormattedLabel passes each entry's X through the axis value formatter, so the
                // string shows the label drawn under the point rather than the raw index. The Y is
                // cast to int, which drops any fraction.
                s.append(' ').append(c.getXAxis().getFormattedLabel(e.getX())).append('=').append((int) e.getY());
            }
            s.append(';');
        }
        return s.toString();
    }

    /** Builds and styles a chart of the first n records; gives its lines and X label count. */
    static String chart(int n, int format) {
        List<BeforeCourseData> records = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            records.add(new BeforeCourseData(null, 0, null, "B", null, "t" + i, null, "A", 40 + i, 30 - i, "1"));
        }
        LineChart c = new LineChart(RuntimeEnvironment.getApplication());
        // The names are set statically on the manager before the build, so they become the data
        // set labels "fat" and "water" seen in the expected strings.
        BeforeMpChartManger.setLineName("fat");
        BeforeMpChartManger.setLineName1("water");
        LineData data = BeforeMpChartManger.initDoubleLineChart(c.getContext(), c, n, records);
        BeforeMpChartManger.initDataStyle(c, data, c.getContext(), n, format);
        // getLabelPositions(0, 1).length gives the number of X labels the styling set. The last
        // two values are the left axis range.
        return lines(c) + c.getXAxis().getLabelPositions(0, 1).length + " " + c.getAxisLeft().getAxisMinimum(-1)
                + ".." + c.getAxisLeft().getAxisMaximum(-1);
    }

    @Test
    public void linesAndLabelsFromRecords() {
        // With no records each line still holds one point, labelled dd with value 0. One record
        // gives a blank-labelled 0 point before t0, with fat 30-0=30 and water 40+0=40. Three
        // records give fat 30, 29, 28 and water 40, 41, 42. The label count and range depend on
        // the format argument.
        assertEquals("fat dd=0;water dd=0;1 7.0..73.0", chart(0, 1));
        assertEquals("fat =0 t0=30;water =0 t0=40;2 0.0..80.0", chart(1, 2));
        assertEquals("fat t0=30 t1=29 t2=28;water t0=40 t1=41 t2=42;3 -1.0..-1.0", chart(3, 0));
        // All eight points are kept, the last water being 40+7=47, but the X axis is set to only 6
        // labels.
        assertTrue(chart(8, 1).endsWith("t7=47;6 7.0..73.0"));
    }

    /** The single-line chart of either manager plots each record's fat at its index. */
    @Test
    public void singleLineFromUserInfos() {
        // Two users with before fat 30 and 31 and after fat 40 and 41. The before manager must
        // plot the before value and the after manager the after value, each at its list index.
        ArrayList<UserInfos> infos = new ArrayList<>();
        for (int fat = 30; fat < 32; fat++) {
            UserInfos info = new UserInfos();
            info.setBeforeFfat(fat);
            info.setAfterFfat(fat + 10);
            infos.add(info);
        }
        LineChart c = new LineChart(RuntimeEnvironment.getApplication());
        assertEquals("0=30 1=31", points(BeforeMpChartManger.initSingleLineChart(c.getContext(), c, 2, infos)));
        assertEquals("0=40 1=41", points(AfterMpChartManger.initSingleLineChart(c.getContext(), c, 2, infos)));
    }

    private static String points(LineData data) {
        // Reads only the first data set and its first two entries, so the data must hold at least
        // two points.
        ILineDataSet set = data.getDataSets().get(0);
        return (int) set.getEntryForIndex(0).getX() + "=" + (int) set.getEntryForIndex(0).getY() + " "
                + (int) set.getEntryForIndex(1).getX() + "=" + (int) set.getEntryForIndex(1).getY();
    }
}
