/*
 * Turns before-course records into MPAndroidChart line data and styles a LineChart around it.
 * Legend names are set first through setLineName and setLineName1. A LineData is then built by
 * initSingleLineChart or initDoubleLineChart, and initDataStyle attaches it and sets up the axes,
 * legend, touch and animation. The static xValues list links the last two steps:
 * initDoubleLineChart rebuilds it, and the X axis formatter reads it at draw time. initDataStyle's
 * labels therefore depend on an earlier initDoubleLineChart call and are shared by every chart
 * that uses this class.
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
import com.syreto.zqs.blesmartmask.bean.BeforeCourseData;
import com.syreto.zqs.blesmartmask.bean.UserInfos;
import com.syreto.zqs.blesmartmask.config.HttpContants;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BeforeMpChartManger {
    /**
     * X labels by position. initDoubleLineChart rebuilds them, the axis formatter reads them
     * lazily, and they stay null before the first build.
     */
    private static ArrayList<String> xValues;

    /**
     * First curve's legend label. It is captured when the data set is constructed, so later
     * changes leave existing curves alone.
     */
    private static String lineName;
    /**
     * Legend label for the water curve in initDoubleLineChart.
     */
    private static String lineName1;


    /**
     * beforeFffts must hold at least dataSize items, or get(i) throws.
     */
    public static LineData initSingleLineChart(Context context, LineChart mLineChart, int dataSize, ArrayList<UserInfos> beforeFffts) {
        // A local list that hides the static xValues, so labels like 0:00 and 1:00 stay here and
        // never reach initDataStyle's formatter.
        ArrayList<String> xValues=new ArrayList<String>();

        for (int i=0;i<dataSize;i++){

            xValues.add(i+":00");

        }

        ArrayList<Entry> yValues=new ArrayList<Entry>();

        for (int i=0;i<dataSize;i++)

        {

            // Point i takes X = i and Y = the record's getBeforeFfat value.
            yValues.add(new Entry(i,beforeFffts.get(i).getBeforeFfat()));

        }



        // Fixed RGB styling with a green highlight, in contrast to the resource colors of the
        // two-curve chart.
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
     * Builds two curves on the X indexes 0..n-1. Requires beforeAverageFfats.size() >= dataSize
     * when dataSize > 0.
     */
    public static LineData initDoubleLineChart(Context context, LineChart mLineChart, int dataSize, List<BeforeCourseData> beforeAverageFfats) {
        // A new list on every call, so labels from an earlier call are dropped.
        xValues = new ArrayList<>();

        // With no records, a single placeholder label keeps the list non-empty, which the
        // formatter's modulo needs to avoid dividing by zero.
        if(dataSize==0){
            xValues.add("dd");
        }else {
            // With one record, a blank label at index 0 pairs with the padding point at X 0, and
            // the record's date labels X 1.
            if(dataSize==1){
                xValues.add("");
                xValues.add(beforeAverageFfats.get(0).getBeforedate());
            }else {
                for(int i=0;i<dataSize;i++){
                    xValues.add(beforeAverageFfats.get(i).getBeforedate());
                    // Prints the full list once per record, so the log grows with each pass.
                    Timber.e("======"+xValues+"========");
                }
            }
        }

        ArrayList<Entry> yValues=new ArrayList<Entry>();
        // For n records the entries run from X 0 to n-1. One record gets a zero point at X 0 and
        // its value at X 1. No records gives a lone zero point.
        if(dataSize==1){
            yValues.add(new Entry(0, 0));
            yValues.add(new Entry(1, beforeAverageFfats.get(0).getBeforeffat()));
        }else {
            if(dataSize==0){
                yValues.add(new Entry(0, 0));
            }else{
                for (int j=0;j<dataSize;j++){
                    yValues.add(new Entry(j, beforeAverageFfats.get(j).getBeforeffat()));
                }
            }
        }


        // The same three cases again, filled from getBeforefwater for the second curve.
        ArrayList<Entry> yValue1s=new ArrayList<Entry>();
        if(dataSize==0){
            yValue1s.add(new Entry(0, 0));
        }else {
            if(dataSize==1){
                yValue1s.add(new Entry(0, 0));
                yValue1s.add(new Entry(1, beforeAverageFfats.get(0).getBeforefwater()));
            }else{
                for (int j=0;j<dataSize;j++){
                    yValue1s.add(new Entry(j, beforeAverageFfats.get(j).getBeforefwater()));
                }
            }
        }

        LineDataSet lineDataSet = new LineDataSet(yValues,lineName);

        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);       //曲线弧度
        lineDataSet.setLineWidth(1.75f);     //线宽
        lineDataSet.setCircleSize(3);
        lineDataSet.setColor(context.getResources().getColor(R.color.fat));//显示颜色
        lineDataSet.setCircleColor(context.getResources().getColor(R.color.fat));//圆形的颜色
        lineDataSet.setHighLightColor(Color.TRANSPARENT);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setValueTextColor(Color.GRAY);
        lineDataSet.setValueTextSize(8f);//节点字体大小
        // Truncates displayed values toward zero: 41.9 shows as 41 and -0.8 as 0.
        lineDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return (int) value + "";
            }
        });

        // Differs from the first curve only in the water color resource and the legend name
        // lineName1.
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

        // The fat curve becomes data set 0 and the water curve data set 1.
        ArrayList<ILineDataSet> sets = new ArrayList<>();

        sets.add(lineDataSet);
        sets.add(lineDataSet1);
        return new LineData(sets);
    }


    /**
     * Maps dataSize to the visible point count: 6 or more becomes 6, 1 becomes 2 to match the
     * padded point, and 0 becomes 1.
     */
    public static void initDataStyle(LineChart mLineChart, LineData lineData, final Context context, int dataSize, int format) {
        // The order of the checks is needed: with the 0 check before the 1 check, an empty series
        // would end at 2 instead of 1. For one record the result is 2, which matches the two
        // padded points.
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

        // Extra offsets in left, top, right, bottom order.
        mLineChart.setExtraOffsets(10f, 10f, 30f, 10f);

        mLineChart.setData(lineData);

        //设置自定义图标的样式


        Legend mLegend = mLineChart.getLegend(); // 设置比例图标示


        mLegend.setForm(Legend.LegendForm.SQUARE);

        mLegend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        mLegend.setFormSize(8f);
        mLegend.setTextColor(Color.GRAY);


        // At most dataSize-1 X units are visible at once. The rest is reached by dragging, since
        // zoom is disabled.
        mLineChart.setVisibleXRange(0,dataSize-1);
        //X轴
        XAxis xAxis = mLineChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置x轴的显示位置

        xAxis.setAvoidFirstLastClipping(true);//X轴坐标是否全显示
        xAxis.setTextColor(Color.GRAY); // 颜色
        xAxis.setTextSize(8); // 字体
        // Forces exactly dataSize labels, one per visible point.
        xAxis.setLabelCount(dataSize, true);
        xAxis.setGridColor(Color.GRAY);//网格颜色
        xAxis.setDrawGridLines(false);//不在X轴处画网格
        // Truncates the axis value to an int and wraps it by the label count. With 4 labels, 5.0
        // maps to index 1 and 3.6 to index 3.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                return xValues.get((int) v % xValues.size());
            }
        });
        YAxis leftAxis = mLineChart.getAxisLeft();
        YAxis rightAxis = mLineChart.getAxisRight();
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setLabelCount(6, true);
        // Format 1 pins the axis to 7 to 73, which with the 6 forced labels gives steps of 13.2.
        // Format 2 pins it to 0 to 80 in steps of 16. Other values leave the range to the library.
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
        leftAxis.setGridColor(Color.GRAY);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);

        // 416 ms per visible point, so 6 points animate for 2496 ms and 2 points for 832 ms.
        mLineChart.animateX(dataSize*416, Easing.EasingOption.Linear);

        mLineChart.invalidate();
    }

    /**
     * Call this before building data, because the name is read when a data set is created.
     */
    public static void setLineName(String lineName) {
        BeforeMpChartManger.lineName = lineName;
    }

    /**
     * Sets the water curve's legend name for data built afterwards.
     */
    public static void setLineName1(String lineName1) {
        BeforeMpChartManger.lineName1 = lineName1;
    }
}
