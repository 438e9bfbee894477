/*
 * Screen that shows before-course and after-course line charts for one course date. The date, the
 * course name and a layout type come in as intent extras. It first draws whatever the two lists
 * hold, then fetches chart data from the server when online, or loads the offline records for that
 * date when not. A successful reply sorts both lists and redraws as data type 2. A failed request,
 * or no network, loads the local records and redraws as type 1. initView rebuilds both charts from
 * the current lists every time, so the lists must be set before it is called.
 */
package com.syreto.zqs.blesmartmask.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.LineData;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.bean.AfterCourseData;
import com.syreto.zqs.blesmartmask.bean.BeforeCourseData;
import com.syreto.zqs.blesmartmask.bean.ReqCommonDto;
import com.syreto.zqs.blesmartmask.bean.ThirdItemInfoBean;
import com.syreto.zqs.blesmartmask.config.HttpContants;
import com.syreto.zqs.blesmartmask.custom.MpLineChart;
import com.syreto.zqs.blesmartmask.custom.mpandroidchart.AfterMpChartManger;
import com.syreto.zqs.blesmartmask.custom.mpandroidchart.BeforeMpChartManger;
import com.syreto.zqs.blesmartmask.listeners.ReqCallBack;
import com.syreto.zqs.blesmartmask.utils.GsonUtils;
import com.syreto.zqs.blesmartmask.utils.LocationUtil;
import com.syreto.zqs.blesmartmask.utils.OkhttpUtils;
import com.syreto.zqs.blesmartmask.utils.SystemUtils;
import com.syreto.zqs.blesmartmask.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ChartActivity extends BaseActivity{

    ImageButton ibBack;
    TextView tvTitle;
    private Activity context;
    private String courseName;
    private String courseDate;
    private String deviceid;
    private MpLineChart afterChart;
    private MpLineChart beforeChart;
    /**
     * 0 shows only the before chart, titled with the course name. Any other value also shows the
     * after chart and its label.
     */
    private int mLayoutType;

    //课前/课后曲线数据
    private List<AfterCourseData> mAfterCourseData = new ArrayList<>();
    private List<BeforeCourseData> mBeforeCourseData = new ArrayList<>();

    private ReqCallBack mListener = new ReqCallBack() {
        @Override
        public void onSuccess(int reqCode, String resultJson) {

            // An unparsable reply, or one with no data, returns early and leaves the charts
            // unchanged.
            ThirdItemInfoBean itemInfo = GsonUtils.fromJson(resultJson, ThirdItemInfoBean.class);
            // An unparsable reply, or one without data, leaves the charts as last drawn.
            if (itemInfo == null || itemInfo.getData() == null){
                return;
            }
            ThirdItemInfoBean.DataBean data = itemInfo.getData();
            List afterData =  data.getAfterCourseData();
            List beforeData = data.getBeforeCourseData();
            // Collections.sort uses the elements' natural order, so the element types must be
            // Comparable. A missing list is left null.
            if (afterData != null) {
                Collections.sort(afterData);
            }
            if (beforeData != null) {
                Collections.sort(beforeData);
            }
            // The fields now hold the reply's own lists. A null list is kept as is, and initView
            // charts it with size 0.
            mAfterCourseData = afterData;
            mBeforeCourseData = beforeData;
            // 2: 服务器数据
            initView(2);
        }

        @Override
        public void onError(int reqCode, IOException e) {
            // On a request error, falls back to the offline records for this date and redraws as
            // local data.
            queryDB();
            initView(1);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        ButterKnife.inject(this);
        context = this;
        initData();

    }

    private void initData() {
        ibBack.setVisibility(View.VISIBLE);
        // Extras are read before the first draw. courseDate keys both the server request and the
        // offline lookup.
        courseName = getIntent().getStringExtra("courseName");
        courseDate = getIntent().getStringExtra("courseDate");
        mLayoutType = getIntent().getIntExtra("layoutType",0);
        deviceid = LocationUtil.getUniquePsuedoID();

        tvTitle.setText(courseName);

        // 1: 初始/本地数据
        initView(1);

        //连接网络来获取曲线数据
        if(SystemUtils.isNetworkConnected(context)) {
            // The server's answer arrives through mListener, which does the redraw.
            getChartInfoFromALY();
        }else{
            queryDB();
            initView(1);
        }

    }

    /**
     * Empties the existing lists and refills them in place with the offline records for
     * courseDate, before-course first, then after-course.
     */
    private void queryDB() {
        mAfterCourseData.clear();
        mBeforeCourseData.clear();
        mBeforeCourseData.addAll(BeforeCourseData.findOfflineData(courseDate));
        mAfterCourseData.addAll(AfterCourseData.findOfflineData(courseDate));
    }



    private void getChartInfoFromALY() {
        Map<String, Object> params = new HashMap<>();

        // name is derived from the date through Utils.getCourseName, and islogo is always sent as
        // "A".
        params.put("name", Utils.getCourseName(courseDate));
        params.put("deviceid",deviceid);
        params.put("coursedate",courseDate);
        params.put("islogo","A");
        //访问服务器获取服务器数据并加载
        ReqCommonDto dto = new ReqCommonDto(HttpContants.FAT_WB);
        dto.setReqCode(HttpContants.GET_CHART_INFO_FROM_ALY);
        dto.setCallback(mListener);
        dto.setMap(params);
        OkhttpUtils.getInstance().postForm(dto);
    }

    /**
     * Looks the views up again on every call and rebuilds both charts. dataType (1 for local, 2
     * for server, per the callers) is passed to the chart managers' styling. The line names are
     * set on the managers' static state before each chart is built.
     */
    private void initView(int dataType) {
        beforeChart= (MpLineChart) findViewById(R.id.before_chart);
        afterChart = (MpLineChart) findViewById(R.id.after_chart);
        TextView tvChart = (TextView) findViewById(R.id.tv_chart);
        TextView tvChartVisivable = (TextView) findViewById(R.id.tv_chart_visivable);

        Description descriptionBefore = new Description();
        descriptionBefore.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        descriptionBefore.setText("");
        descriptionBefore.setTypeface(Typeface.MONOSPACE);
        descriptionBefore.setTextSize(12);
        descriptionBefore.setTextAlign(Paint.Align.RIGHT);
        BeforeMpChartManger.setLineName(context.getResources().getString(R.string.fat));
        BeforeMpChartManger.setLineName1(context.getResources().getString(R.string.water));
        beforeChart.setDescription(descriptionBefore);

        // The size is 0 for a null or empty list. For example, 12 records give 12, which goes to
        // the chart manager along with the same list.
        int dataBeforeSize = 0;
        if (mBeforeCourseData != null && mBeforeCourseData.size() != 0){
            dataBeforeSize = mBeforeCourseData.size();
        }
        Timber.e("ChartActivity  "+mBeforeCourseData);
        LineData mLineDataBefore = BeforeMpChartManger.initDoubleLineChart(context,beforeChart,dataBeforeSize, mBeforeCourseData);
        BeforeMpChartManger.initDataStyle(beforeChart,mLineDataBefore,context,dataBeforeSize,dataType);
        // INVISIBLE hides the after chart and its label but keeps their space in the layout.
        if (mLayoutType == 0){
            //一格表布局
            tvChartVisivable.setText(courseName);
            tvChart.setVisibility(View.INVISIBLE);
            afterChart.setVisibility(View.INVISIBLE);

        }else {
            //两格图表布局
            tvChartVisivable.setText(context.getResources().getString(R.string.before_course));
            tvChart.setVisibility(View.VISIBLE);
            afterChart.setVisibility(View.VISIBLE);
        }


        Description descriptionAfter = new Description();
        descriptionAfter.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        descriptionAfter.setText("");
        descriptionAfter.setTypeface(Typeface.MONOSPACE);
        descriptionAfter.setTextSize(12);
        descriptionAfter.setTextAlign(Paint.Align.RIGHT);
        AfterMpChartManger.setLineName(context.getResources().getString(R.string.fat));
        AfterMpChartManger.setLineName1(context.getResources().getString(R.string.water));
        afterChart.setDescription(descriptionAfter);

        int dataAfterSize = 0;
        if (mAfterCourseData != null && mAfterCourseData.size() != 0){
            dataAfterSize = mAfterCourseData.size();
        }
        LineData mLineDataAfter = AfterMpChartManger.initDoubleLineChart(context,afterChart,dataAfterSize, mAfterCourseData);
        AfterMpChartManger.initDataStyle(afterChart,mLineDataAfter,context,dataAfterSize,dataType);


    }


    public void onViewClicked() {
        finish();
    }

    /**
     * Entry point that puts the three extras initData reads. A layoutType of 0 gives the
     * single-chart layout.
     */
    public static void startAct(Context context,String courseName,String courseDate,int layoutType){
        Intent intent=new Intent(context,ChartActivity.class);
        intent.putExtra("courseName",courseName);
        intent.putExtra("courseDate", courseDate);
        intent.putExtra("layoutType",layoutType);
        context.startActivity(intent);
    }


}
