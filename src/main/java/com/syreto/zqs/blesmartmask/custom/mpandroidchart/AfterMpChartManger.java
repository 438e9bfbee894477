/*
 * Builds MPAndroidChart line data from after-course records and styles a LineChart to show it. A
 * caller sets the legend names with setLineName and setLineName1, builds a LineData with
 * initSingleLineChart or initDoubleLineChart, and passes it to initDataStyle, which attaches it
 * and sets up the axes, legend, touch and animation. All state is static. initDoubleLineChart
 * refills the shared xValues list, and the X axis formatter that initDataStyle installs reads that
 * list whenever labels are drawn. The labels therefore come from the latest initDoubleLineChart
 * call made by any caller.
 */
package com.syreto.zqs.blesmartmask.custom.mpandroidchart;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.AfterCourseData;
import com.syreto.zqs.blesmartmask.bean.UserInfos;
import com.syreto.zqs.blesmartmask.config.HttpContants;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AfterMpChartManger {
    /**
     * Date labels indexed by X position. Only initDoubleLineChart writes them and the X axis
     * formatter reads them at draw time, so the field stays null until that method has run.
     */
    private static ArrayList<String> xValues;
    /**
     * Legend label for the first curve. It is read when a data set is created, so a later
     * setLineName call does not rename curves that were already built.
     */
    private static String lineName;
    /**
     * Legend label for the second curve built by initDoubleLineChart.
     */
    private static String lineName1;


    /**
     * Requires afterFffts to hold at least dataSize items, or get(i) throws.
     */
    public static LineData initSingleLineChart(Context context, LineChart mLineChart, int dataSize, ArrayList<UserInfos> afterFffts) {
        // This local list shadows the static xValues, so hour labels such as 0:00 and 1:00 never
        // reach the axis formatter.
        ArrayList<String> xValues=new ArrayList<String>();

        for (int i=0;i<dataSize;i++){

            xValues.add(i+":00");

        }



        ArrayList<Entry> yValues=new ArrayList<Entry>();

        for (int i=0;i<dataSize;i++)

        {

            // Each point's X is its list index and its Y is that record's getAfterFfat value.
            yValues.add(new Entry(i,afterFffts.get(i).getAfterFfat()));

        }



        // Uses fixed RGB colors and a green highlight line, while initDoubleLineChart takes its
        // colors from resources.
        LineDataSet lineDataSet=new LineDataSet(yValues,lineName);

        lineDataSet.setLineWidth(1.75f);     //线宽

        lineDataSet.setCircleSize(2f);//显示的圆形大小

        lineDataSet.setColor(Color.rgb(89,194,230));//显示颜色

        lineDataSet.setCircleColor(Color.rgb(89,194,230));//圆形的颜色

        lineDataSet.setHighLightColor(Color.GREEN); //高亮的线的颜色

        lineDataSet.setHighlightEnabled(true);

        lineDataSet.setValueTextColor(Color.rgb(89,194,230));

        lineDataSet.setValueTextSize(8f);//节点字体大小

        List<ILineDataSet> sets=new ArrayList<ILineDataSet >();

        sets.add(lineDataSet);

        return new LineData(sets);

    }

    /**
     * Builds two curves sharing the X indexes 0..n-1. Requires afterAverageFfats.size() >=
     * dataSize whenever dataSize > 0.
     */
    public static LineData initDoubleLineChart(Context context, LineChart mLineChart, int dataSize, List<AfterCourseData> afterAverageFfats) {

        // Replaced rather than cleared on each call, so the formatter sees only this call's
        // labels.
        xValues = new ArrayList<>();

        // With one record, a blank label goes first so the single real point sits at X 1 next to a
        // padding point at X 0, which gives the curve two points.
        if(dataSize==1){
            xValues.add("");
            xValues.add(afterAverageFfats.get(0).getAfterdate());

        }else {
            // With no records, one placeholder label keeps xValues non-empty, so the formatter's
            // modulo never divides by zero.
            if(dataSize==0){
                xValues.add("dd");
            }else{
                for(int i=0;i<dataSize;i++){
                    xValues.add(afterAverageFfats.get(i).getAfterdate());
                    // Logs the whole list on every pass, so n records give n log lines of growing
                    // length.
                    Timber.e("======"+xValues+"========");
                }
            }
        }

        ArrayList<Entry> yValues=new ArrayList<Entry>();
        // Mirrors the label cases. n records give entries at X 0..n-1, one record gives a zero
        // point at X 0 before the real value at X 1, and none gives a lone zero point.
        if(dataSize==1){
            yValues.add(new Entry(0, 0));
            yValues.add(new Entry(1, afterAverageFfats.get(0).getAfterffat()));
        }else {
            if(dataSize==0){
                yValues.add(new Entry(0, 0));
            }else{
                for (int j=0;j<dataSize;j++){
                    yValues.add(new Entry(j, afterAverageFfats.get(j).getAfterffat()));
                }
            }
        }


        // The second curve uses the same three cases, reading getAfterfwater instead of
        // getAfterffat.
        ArrayList<Entry> yValue1s=new ArrayList<Entry>();
        if(dataSize==1){
            yValue1s.add(new Entry(0, 0));
            yValue1s.add(new Entry(1, afterAverageFfats.get(0).getAfterfwater()));
        }else {
            if(dataSize==0){
                yValue1s.add(new Entry(0, 0));
            }else{
                for (int j=0;j<dataSize;j++){
                    yValue1s.add(new Entry(j, afterAverageFfats.get(j).getAfterfwater()));
                }
            }
        }

        LineDataSet lineDataSet = new LineDataSet(yValues,lineName);

        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);       //曲线弧度
        // Prints each point value without its fraction because the int cast truncates toward zero:
        // 23.7 shows as 23 and -0.5 as 0.
        lineDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return (int) value + "";
            }
        });
        lineDataSet.setLineWidth(1.75f);     //线宽
        lineDataSet.setCircleSize(3);
        lineDataSet.setColor(context.getResources().getColor(R.color.fat));//显示颜色
        lineDataSet.setCircleColor(context.getResources().getColor(R.color.fat));//圆形的颜色
        lineDataSet.setHighLightColor(Color.TRANSPARENT);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setValueTextColor(Color.GRAY);
        lineDataSet.setValueTextSize(8f);//节点字体大小


        // Styled like the first curve apart from the water color resource and the second legend
        // name.
        LineDataSet lineDataSet1 = new LineDataSet(yValue1s,lineName1);

        lineDataSet1.setMode(LineDataSet.Mode.CUBIC_BEZIER);       //曲线弧度
        lineDataSet1.setLineWidth(1.75f);     //线宽
        lineDataSet1.setCircleSize(3);
        lineDataSet1.setColor(context.getResources().getColor(R.color.water));//显示颜色
        lineDataSet1.setCircleColor(context.getResources().getColor(R.color.water));//圆形的颜色
        lineDataSet1.setHighLightColor(Color.TRANSPARENT);
        lineDataSet1.setHighlightEnabled(true);
        lineDataSet1.setValueTextColor(Color.GRAY);
        lineDataSet1.setValueTextSize(8f);//节点字体大小
        lineDataSet1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return (int) value + "";
            }
        });

        // Insertion order sets the data set indexes: the fat curve is index 0 and the water curve
        // is index 1.
        ArrayList<ILineDataSet> sets = new ArrayList<>();

        sets.add(lineDataSet);
        sets.add(lineDataSet1);
        return new LineData(sets);

    }


    /**
     * dataSize is mapped to the visible point count. Counts of 6 or more become 6, 1 becomes 2
     * (matching the padded point), and 0 becomes 1. Call this after initDoubleLineChart.
     */
    public static void initDataStyle(LineChart mLineChart, LineData lineData, final Context context, int dataSize, int format) {
        // Checking 1 before 0 matters: in the reverse order a 0 would become 1 and then 2. For one
        // record the cap leaves 1, the next check makes it 2, and the zero check is skipped.
        if (dataSize >= HttpContants.CHART_X_COUNT) dataSize = HttpContants.CHART_X_COUNT;
        if (dataSize == 1) dataSize = 2;
        if(dataSize == 0) dataSize = 1;

        mLineChart.setDrawBorders(false);  //在折线图上添加边框

        mLineChart.setDrawGridBackground(false);// 是否显示表格颜色

        mLineChart.setGridBackgroundColor(0x70888888); // 表格的的颜色，在这里是是给颜色设置一个透明度

        mLineChart.setTouchEnabled(true); // 设置是否可以触摸

        mLineChart.setDragEnabled(true);// 是否可以拖拽

        mLineChart.setScaleEnabled(false);// 是否可以缩放 x和y轴, 默认是true

        mLineChart.setPinchZoom(false);

        mLineChart.setBackgroundColor(Color.WHITE);

        // Extra offsets are given in left, top, right, bottom order.
        mLineChart.setExtraOffsets(10f, 10f, 30f, 10f);

        mLineChart.setData(lineData);

        //设置自定义图标的样式


        Legend mLegend = mLineChart.getLegend(); // 设置比例图标示


        mLegend.setForm(Legend.LegendForm.SQUARE);

        mLegend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        mLegend.setFormSize(8f);
        mLegend.setTextColor(Color.GRAY);

        // Shows at most dataSize-1 X units at once, e.g. 6 gives 0..5. Longer series are reached
        // by dragging, since scaling is off.
        mLineChart.setVisibleXRange(0,dataSize-1);
        //X轴
        XAxis xAxis = mLineChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置x轴的显示位置
        xAxis.setAvoidFirstLastClipping(true);//X轴坐标是否全显示
        xAxis.setTextColor(Color.GRAY); // 颜色
        xAxis.setTextSize(8); // 字体
        // Forces exactly dataSize labels, so each visible point gets one label.
        xAxis.setLabelCount(dataSize, true);

        xAxis.setCenterAxisLabels(false);
        xAxis.setGridColor(Color.GRAY);//网格颜色
        xAxis.setDrawGridLines(false);//不在X轴处画网格
        // Turns an axis value into a label by truncating it to an int and wrapping it modulo the
        // label count. With 3 labels, 4.0 gives index 1 and 2.9 gives index 2.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                Timber.e("===value"+v+"===");
                Timber.e("===value"+xValues.get((int)v%xValues.size())+"===");
                return xValues.get((int)v%xValues.size());
            }
        });

        YAxis leftAxis = mLineChart.getAxisLeft();
        YAxis rightAxis = mLineChart.getAxisRight();
        leftAxis.setTextColor(Color.GRAY);
        // Format 1 fixes the axis at 7 to 73, and with 6 forced labels the step is 66 / 5 = 13.2
        // (7, 20.2, 33.4 and so on up to 73). Format 2 fixes 0 to 80 in steps of 16. Any other
        // value leaves the range to the library.
        if(format==1){
            leftAxis.setAxisMinimum(7f);
            leftAxis.setAxisMaximum(73f);
        }else {
            if(format==2){
                leftAxis.setAxisMinimum(0f);
                leftAxis.setAxisMaximum(80f);
            }
        }
        leftAxis.setTextSize(10);

        leftAxis.setLabelCount(6, true);
        leftAxis.setGridColor(Color.GRAY);
        // The right axis stays enabled but draws no line, no grid and no labels.
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);


        // Animation time is 333 ms per visible point, so 6 points take 1998 ms and the minimum of
        // 1 point takes 333 ms.
        mLineChart.animateX(dataSize*333, Easing.EasingOption.Linear);

        mLineChart.invalidate();
    }

    /**
     * Takes effect only for data sets built after the call, so call it before initSingleLineChart
     * or initDoubleLineChart.
     */
    public static void setLineName(String lineName) {
        AfterMpChartManger.lineName = lineName;
    }

    /**
     * Legend name for the water curve. Like setLineName, it applies only to data built afterwards.
     */
    public static void setLineName1(String lineName1) {
        AfterMpChartManger.lineName1 = lineName1;
    }

}
