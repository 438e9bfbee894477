/*
 * Shows a pull-to-refresh list of five built-in courses, keeps one row selected, and routes the
 * test and start buttons, offering Bluetooth setup when no device is known. init builds the list
 * and each pull rebuilds the same fixed list. A cloud path posts a form request, caches the JSON
 * reply and fills the list from it; without a network it reads that cache instead. Every path
 * clears and refills the static ConstantUtils.courses list and hands that same list to the
 * adapter.
 */
package com.syreto.zqs.blesmartmask.ui.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.syreto.zqs.blesmartmask.R;
import com.syreto.zqs.blesmartmask.adapter.HomeListAdapter;
import com.syreto.zqs.blesmartmask.bean.CoursesBean;
import com.syreto.zqs.blesmartmask.bean.CoursesList;
import com.syreto.zqs.blesmartmask.bean.ReqCommonDto;
import com.syreto.zqs.blesmartmask.config.HttpContants;
import com.syreto.zqs.blesmartmask.listeners.ReqCallBack;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.ui.activity.MainActivity;
import com.syreto.zqs.blesmartmask.ui.base.BaseFragment;
import com.syreto.zqs.blesmartmask.ui.dialog.CommonTipsDialog;
import com.syreto.zqs.blesmartmask.utils.AndroidLifecycleUtils;
import com.syreto.zqs.blesmartmask.utils.GsonUtils;
import com.syreto.zqs.blesmartmask.utils.OkhttpUtils;
import com.syreto.zqs.blesmartmask.utils.SPUtil;
import com.syreto.zqs.blesmartmask.utils.SystemUtils;
import com.syreto.zqs.blesmartmask.utils.ToastUtils;
import com.syreto.zqs.blesmartmask.utils.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends BaseFragment implements AdapterView.OnItemClickListener, CommonTipsDialog.OnConfirmListener, OnRefreshListener {
    ListView courseListView;
    SmartRefreshLayout swipeRefreshLayout;
    Button testButton;
    Button startButton;
    private HomeListAdapter homeListAdapter;
    /**
     * Handles the cloud course reply. finishRefresh(true) or finishRefresh(false) ends the refresh
     * header with a success or failure state. The null checks matter because the injector's reset
     * clears swipeRefreshLayout, and a reply can still arrive after that.
     */
    private ReqCallBack mOkListener = new ReqCallBack() {
        @Override
        public void onSuccess(int reqTag, String responseMsg) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.finishRefresh(true);
            }
            // Caches the raw JSON through SPUtil under "course", which is where the offline branch
            // of getCourseDataFromALY reads it back.
            SPUtil.put("course", responseMsg, "course");
            showCourseFromAly(responseMsg);
        }

        @Override
        public void onError(int reqTag, IOException ex) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.finishRefresh(false);
            }
        }
    };

    @Override
    protected boolean registerEvent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void init() {
        initView();
    }

    /**
     * Listeners and the adapter must be set before showCourse, which calls
     * homeListAdapter.setData. Load-more is switched off, so only pull-down refresh fires.
     */
    private void initView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnableLoadMore(false);
        homeListAdapter = new HomeListAdapter(getActivity());
        courseListView.setAdapter(homeListAdapter);
        courseListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        courseListView.setOnItemClickListener(this);
        showCourse();
        useInstructionsDialog();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        showCourse();
    }

    /**
     * The device check comes before the id check, so with no first device neither button acts and
     * the Bluetooth prompt runs instead.
     */
    public void onViewClicked(View view) {
        if (Utils.getFirstDevice() == null) {
            goToBluetooth();
            return;
        }
        if (view.getId() == R.id.testButton) {
            startTestWater();
        } else if (view.getId() == R.id.startButton) {
            startCourse();
        }
    }

    @Override
    public void onConfirm(int btnTag) {
        if (btnTag == 1) {
            ((MainActivity) getActivity()).goToFragment(1);
            Intent intent = new Intent("scan");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    private void goToBluetooth() {
        // Returns early so no dialog is built against a destroyed activity.
        if (AndroidLifecycleUtils.isActivityDestroyed(getActivity())) {
            return;
        }
        CommonTipsDialog startTipDialog = CommonTipsDialog
                .newInstance(getActivity());
        startTipDialog.setTipTitle(R.string.blebroadcast_title);
        // Tag 1 is how onConfirm recognises this dialog's confirm button.
        startTipDialog.setBtnTag(1);
        startTipDialog.setBtnText(R.string.cancle, R.string.main_bluetooth_go);
        startTipDialog.setContentDes(R.string.start_message);
        startTipDialog.setOnConfirmListener(this);
    }

    /**
     * An unparseable reply yields null and leaves the current list untouched. Otherwise the parsed
     * data replaces the shared list's contents.
     */
    private void showCourseFromAly(String responseMsg) {
        CoursesList coursesList = GsonUtils.fromJson(responseMsg, CoursesList.class);
        if (coursesList == null) {
            return;
        }
        ArrayList<CoursesBean> courses = coursesList.getData();
        ConstantUtils.courses.clear();
        ConstantUtils.courses.addAll(courses);
        homeListAdapter.setData(ConstantUtils.courses);
    }

    /**
     * The list is cleared first, so repeated refreshes never stack duplicate courses.
     * finishRefresh also closes a header opened by onRefresh.
     */
    private void showCourse() {
        ConstantUtils.courses.clear();
        // The arguments feed setCourseData in order. For the first course: id 117, isdefault
        // "true", the localized name, percentage 50, times 5, 15 and 0, language "zh-CN",
        // frequency 995 and date "B".
        CoursesBean coursesBean1 = setCourseData(117, "true", getResources().getString(R.string.course_name_1), 50, 5, 15, 0, "zh-CN", 995, "B");
        CoursesBean coursesBean2 = setCourseData(119, "true", getResources().getString(R.string.course_name_2), 50, 5, 15, 0, "zh-CN", 89, "C");
        CoursesBean coursesBean3 = setCourseData(120, "true", getResources().getString(R.string.course_name_3), 50, 5, 15, 0, "zh-CN", 4989, "D");
        CoursesBean coursesBean4 = setCourseData(121, "true", getResources().getString(R.string.course_name_4), 33, 0, 10, 10, "zh-CN", 898, "E");
        CoursesBean coursesBean5 = setCourseData(122, "true", getResources().getString(R.string.course_name_5), 10, 5, 10, 5, "zh-CN", 4990, "F");
        ConstantUtils.courses.add(coursesBean1);
        ConstantUtils.courses.add(coursesBean2);
        ConstantUtils.courses.add(coursesBean3);
        ConstantUtils.courses.add(coursesBean4);
        ConstantUtils.courses.add(coursesBean5);
        homeListAdapter.setData(ConstantUtils.courses);
        swipeRefreshLayout.finishRefresh();
    }

    /**
     * Copies each argument into a new CoursesBean through its matching setter. isdefault stays a
     * String here, unlike the boolean sent in the cloud request.
     */
    private CoursesBean setCourseData(int id, String isdefault, String name, int percentage,
                                      int timeone, int timetwo, int timethree, String language, int frequency, String courseDate) {
        CoursesBean coursesBean = new CoursesBean();
        coursesBean.setId(id);
        coursesBean.setIsdefault(isdefault);
        coursesBean.setName(name);
        coursesBean.setPercentage(percentage);
        coursesBean.setTimeone(timeone);
        coursesBean.setTimetwo(timetwo);
        coursesBean.setTimethree(timethree);
        coursesBean.setLanguage(language);
        coursesBean.setFrequency(frequency);
        coursesBean.setCoursedate(courseDate);

        return coursesBean;
    }

    private void getCourseDataFromALY() {
        // The online branch returns at once. The list changes later, in mOkListener, when the
        // reply arrives.
        if (SystemUtils.isNetworkConnected(getContext())) {
            //封装请求参数
            HashMap<String, Object> map = new HashMap<>();
            map.put("language", SystemUtils.getLanguage());
            map.put("isdefault", true);
            // ReqCommonDto bundles the link, the request code, the callback and the form map for
            // OkhttpUtils.postForm.
            ReqCommonDto reqCommonDto = new ReqCommonDto(HttpContants.CL_LINK);
            reqCommonDto.setReqCode(HttpContants.GET_COURSE_DATA_FROM_ALY);
            reqCommonDto.setCallback(mOkListener);
            reqCommonDto.setMap(map);
            OkhttpUtils.getInstance().postForm(reqCommonDto);
        } else {//没有网络请求云端，先请求缓存内的数据
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.finishRefresh();
            }
            // The empty default stands for "nothing cached yet", which leads to the failure toast
            // instead of a parse.
            String course = SPUtil.get("course", "", "course");
            if (course != "") {//读取内部存储的数据
                showCourseFromAly(course);
            } else {
                ToastUtils.showShortToast(R.string.limit_net_fail_message1);
            }
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the tapped position in the adapter. notifyDataSetChanged then redraws the rows so
        // the highlight moves to the new choice.
        homeListAdapter.setSelectID(position);
        homeListAdapter.notifyDataSetChanged();
    }

}
