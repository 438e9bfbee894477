/*
 * Shows a pull-to-refresh list of course records and opens a chart screen for the tapped record.
 * On init, on becoming visible again and on pull-down, it posts a user-info request for this
 * device when the network is up, and fills the adapter from the JSON reply. Without a network it
 * builds the list from the locally stored before- and after-course tables instead. Beside the
 * adapter data it keeps parallel lists of course names and dates whose indices follow list
 * positions, which the click handler reads. Both loading paths end with finishRefresh so the
 * spinner stops.
 */
package com.syreto.zqs.blesmartmask.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.adapter.ThirdAdapter;
import com.syreto.zqs.blesmartmask.bean.AfterCourseData;
import com.syreto.zqs.blesmartmask.bean.BeforeCourseData;
import com.syreto.zqs.blesmartmask.bean.ReqCommonDto;
import com.syreto.zqs.blesmartmask.bean.ThirdInfoBean;
import com.syreto.zqs.blesmartmask.config.HttpContants;
import com.syreto.zqs.blesmartmask.listeners.ReqCallBack;
import com.syreto.zqs.blesmartmask.ui.activity.ChartActivity;
import com.syreto.zqs.blesmartmask.ui.base.BaseFragment;
import com.syreto.zqs.blesmartmask.utils.GsonUtils;
import com.syreto.zqs.blesmartmask.utils.LocationUtil;
import com.syreto.zqs.blesmartmask.utils.OkhttpUtils;
import com.syreto.zqs.blesmartmask.utils.SystemUtils;
import com.syreto.zqs.blesmartmask.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThirdFragment extends BaseFragment implements OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Decides whether showThirdFgRc clears the name and date lists before appending; initData sets
     * it to true before every network request.
     */
    private boolean isRefresh = true;
    /**
     * Assigned by ThirdFragment$$ViewInjector, not in this class; initRecyclerView and both
     * loading paths dereference these views.
     */
    RecyclerView recycleView;
    SmartRefreshLayout refreshLayout;
    private ThirdAdapter mAdapter;
    private String deviceid;

    /**
     * Entry i of each list holds the name and date of adapter row i, which onItemClick reads by
     * position.
     */
    private ArrayList<String> courseNameList = new ArrayList<>();
    private ArrayList<String> courseDateList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_third;
    }


    @Override
    public void init() {
        mAdapter = new ThirdAdapter(getActivity());
        deviceid = LocationUtil.getUniquePsuedoID();
        // initRecyclerView must run before initData, because the offline path calls
        // mAdapter.setNewData and refreshLayout.finishRefresh synchronously.
        initRecyclerView();
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check skips reloads before init has created the adapter; after that, every
        // return to visible reloads the list.
        if (!hidden && mAdapter != null) {
            initData();
        }
    }

    private void initData() {
        // With no connection the request is not attempted and the database path is used.
        if (SystemUtils.isNetworkConnected(getContext())) {
            isRefresh = true;
            postUserInfo(deviceid, 0);
        } else {
            getDataFromDb();
        }
    }


    private void initRecyclerView() {
        refreshLayout.setEnableRefresh(true);
        // Load-more is off, so each load replaces the whole list rather than appending a page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        //设置 RecyclerView 管理器
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new ThirdAdapter(getActivity());
        recycleView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The last argument is 0 for the first row and 1 for every other row; positions index the
        // parallel lists, so they must match the adapter's items.
        ChartActivity.startAct(getActivity(), courseNameList.get(position), courseDateList.get(position), position == 0 ? 0 : 1);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-down uses the same network-or-database choice as the first load.
        initData();
    }

    @Override
    protected boolean registerEvent() {
        return false;
    }

    private void getDataFromDb() {
        // Clearing both lists first makes the rebuilt rows and list entries line up from index 0.
        courseDateList.clear();
        courseNameList.clear();
        List<BeforeCourseData> beforeCourseDatas = BeforeCourseData.findAll();
        List<ThirdInfoBean.UserInfoBean> infoBeans = new ArrayList<>();
        for (int i = 0; i < beforeCourseDatas.size(); i++) {
            BeforeCourseData beforeCourseData = beforeCourseDatas.get(i);
            String coursedate = beforeCourseData.getCoursedate();
            String internalName = Utils.getCourseNameInternal(getContext(), coursedate);
            // Repeated dates are skipped, so rows dated A, A, B give two items, each keeping the
            // id of the first row with that date.
            if (!courseDateList.contains(coursedate)) {
                courseDateList.add(coursedate);
                courseNameList.add(internalName);
                ThirdInfoBean.UserInfoBean bean = new ThirdInfoBean.UserInfoBean();
                bean.setCoursedate(coursedate);
                bean.setName(internalName);
                // parseInt over the id's string form throws NumberFormatException if that text is
                // not an integer.
                bean.setId(Integer.parseInt("" + beforeCourseData.getSId()));
                infoBeans.add(bean);
            }
            // This pass stops once ten distinct dates are collected; the after-course pass below
            // adds any further new dates without that check.
            if (courseDateList.size() >= 10) {
                break;
            }
        }

        List<AfterCourseData> afterCourseDatas = AfterCourseData.findAll();
        for (int i = 0; i < afterCourseDatas.size(); i++) {
            AfterCourseData afterCourseData = afterCourseDatas.get(i);
            String coursedate = afterCourseData.getCoursedate();
            String internalName = Utils.getCourseNameInternal(getContext(), coursedate);
            // A date already taken from the before-course table is not added again, so a date in
            // both tables keeps the before-course row's id.
            if (!courseDateList.contains(coursedate)) {
                courseDateList.add(coursedate);
                courseNameList.add(internalName);
                ThirdInfoBean.UserInfoBean bean = new ThirdInfoBean.UserInfoBean();
                bean.setCoursedate(coursedate);
                bean.setName(internalName);
                bean.setId(Integer.parseInt("" + afterCourseData.getSId()));
                infoBeans.add(bean);
            }
        }
        mAdapter.setNewData(infoBeans);
        refreshLayout.finishRefresh();
    }

    private void showThirdFgRc(String json) {
        // Empty or unparseable replies return early and leave the current list and adapter as they
        // were.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        ThirdInfoBean thirdInfoBean = GsonUtils.fromJson(json, ThirdInfoBean.class);
        if (thirdInfoBean == null) {
            return;
        }

        List<ThirdInfoBean.UserInfoBean> list = thirdInfoBean.getData().getUserInfo();
        if (isRefresh) {
            courseDateList.clear();
            courseNameList.clear();
        }
        for (ThirdInfoBean.UserInfoBean infoBean : list) {
            // Name and date are appended in the reply's order, the same order setNewData uses, so
            // list indices match row positions.
            String name = infoBean.getName(getContext());
            String coursedate = infoBean.getCoursedate();
            courseNameList.add(name);
            courseDateList.add(coursedate);
        }
        mAdapter.setNewData(list);
        refreshLayout.finishRefresh();
    }

    /**
     * 网络请求开始
     */
    private void postUserInfo(String deviceid, int num) {
        // Form fields are the device id, the num argument (0 from initData) and islogo set to "A";
        // the reply reaches mListener under GET_USER_INFO.
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceid", deviceid);
        map.put("num", num);
        map.put("islogo", "A");
        ReqCommonDto requestBean = new ReqCommonDto(HttpContants.URL_FATWB);
        requestBean.setReqCode(HttpContants.GET_USER_INFO);
        requestBean.setMap(map);
        requestBean.setCallback(mListener);
        OkhttpUtils.getInstance().postForm(requestBean);
    }

    private ReqCallBack mListener = new ReqCallBack() {
        @Override
        public void onSuccess(int reqCode, String response) {
            showThirdFgRc(response);
            // finishRefresh is repeated here because showThirdFgRc returns early on an empty or
            // unparseable reply without stopping the spinner.
            refreshLayout.finishRefresh();
        }

        @Override
        public void onError(int code, IOException e) {
            // On failure the list keeps its previous content; only the spinner is stopped.
            refreshLayout.finishRefresh();
        }
    };


}
