/*
 * Uploads the pre-course and post-course fat and water readings returned by findAllNoUp, then
 * calls updateUpState on the matching data class when a request succeeds. startUp loads both lists
 * into fields. For each non-empty list it posts either only the first record as a form or the
 * whole list as JSON. Each request carries this object as callback plus a request code, and
 * onSuccess uses that code to tell the four kinds of request apart. onError is empty.
 */
package com.syreto.zqs.blesmartmask.utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.syreto.zqs.blesmartmask.bean.AfterCourseData;
import com.syreto.zqs.blesmartmask.bean.BeforeCourseData;
import com.syreto.zqs.blesmartmask.bean.ReqCommonDto;
import com.syreto.zqs.blesmartmask.config.HttpContants;
import com.syreto.zqs.blesmartmask.listeners.ReqCallBack;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * 上传本地数据库中 课程之前 课程之后的 未保存上去的 数据
 */

public class UpNetWaterData implements ReqCallBack {
    private Activity activity ;
    public UpNetWaterData(Activity activity){
    this.activity = activity;
    }

    public static UpNetWaterData create(Activity activity){
        return new UpNetWaterData(activity);
    }

    private List<BeforeCourseData> beforeCourseList ;
    private List<AfterCourseData> afterCourseList ;

    /**
     * Batch mode sends all pending records of each kind in one JSON request; the log line is
     * written only after any requests have been handed to the HTTP client.
     */
    public void cacheUp(){
        startUp(false);
        Timber.e("UpNetWaterData  上传缓存数据");
    }

    public void startUp(boolean isSingle){
        // Both lists are reloaded on every call and replace the fields, so the batch methods
        // serialize the latest query result.
        beforeCourseList = BeforeCourseData.findAllNoUp();
        afterCourseList = AfterCourseData.findAllNoUp();
        if(beforeCourseList.size()>0){
            // Single mode sends just the first pending record of each kind per call. Later calls
            // handle the rest.
            if (isSingle){
                upBeforeSingle(beforeCourseList.get(0));
            }else {
                upBefore();
            }
        }

        // The after-course upload does not wait for the before-course one, so both requests may be
        // in flight at once.
        if(afterCourseList.size()>0){
            if (isSingle){
                upAfterSingle(afterCourseList.get(0));
            }else {
                upAfter();
            }
        }
    }

    /*单条上传课程之前的数据*/
    private void upBeforeSingle(BeforeCourseData beforeCourseData){
        HashMap<String,Object> map = new HashMap<>();
        //        name	String	课程名称
        //        coursedate	Date	上课日期
        //        deviceid	String	设备ID
        //        beforedate	String	课前时间
        //        beforeffat	String	课前脂肪
        //        beforefwater	String	课前水分
        //        islogo	String	是否为增长值(A减少,B增长)
        //        address	String	设备物理地址(MAC)
        map.put("name", Utils.getCourseName(beforeCourseData.getCoursedate()));
        // coursedate goes in as the object the getter returns, while fat and water are turned into
        // strings with String.valueOf to match the form's string fields.
        map.put("coursedate", beforeCourseData.getCoursedate());
        map.put("deviceid", LocationUtil.getUniquePsuedoID());
        map.put("beforeffat", String.valueOf(beforeCourseData.getBeforeffat()));
        map.put("beforefwater", String.valueOf(beforeCourseData.getBeforefwater()));
        map.put("beforedate", beforeCourseData.getBeforedate());
        // islogo is always sent as "A" here, whatever the readings are.
        map.put("islogo", "A");
        map.put("address", ConstantUtils.getFirstBleMac());
        Timber.e("UpNetWaterData  上传课程之前的油水值单条:"+beforeCourseData.toString());

        ReqCommonDto reqCommonDto = new ReqCommonDto(HttpContants.URL_INSERT_BEFATTWO);
        reqCommonDto.setReqCode(HttpContants.BEFORE_WATER_SINGLE);
        // This object becomes the callback, and BEFORE_WATER_SINGLE is the code that onSuccess
        // matches.
        reqCommonDto.setCallback(this);
        reqCommonDto.setMap(map);
        OkhttpUtils.getInstance().postForm(reqCommonDto);
    }


    //批量上传课程前的数据
    private void upBefore() {
        for (BeforeCourseData beforeCourseData : beforeCourseList){
            // The name is set on each record before serializing, so it is present in every JSON
            // element; the course date decides it, as in the single upload.
            beforeCourseData.setName(Utils.getCourseName(beforeCourseData.getCoursedate()));
        }
        String params = new Gson().toJson(beforeCourseList);
        Timber.e("UpNetWaterData  上传课程之前的油水值:"+params);
        ReqCommonDto reqCommonDto = new ReqCommonDto(HttpContants.URL_BEFORE_WATER_LIST);
        reqCommonDto.setReqCode(HttpContants.BEFORE_WATER_LIST);
        reqCommonDto.setCallback(this);
        reqCommonDto.setJson(params);
        // Unlike the single path, this sends one JSON body rather than form fields.
        OkhttpUtils.getInstance().postJson(reqCommonDto);
    }


    /*单条上传课程之后的数据*/
    private void upAfterSingle(AfterCourseData afterCourseData){
        HashMap<String,Object> map = new HashMap<>();
        //        name	String	课程名称
        //        coursedate	Date	上课日期
        //        deviceid	String	设备ID
        //        afterdate	String	课后时间
        //        afterfwater	String	课后水分
        //        afterffat	String	课后脂肪
        //        islogo	String	是否为增加(A减少,B增加)
        //        address	String	设备物理地址(MAC)
        map.put("name", Utils.getCourseName(afterCourseData.getCoursedate()));
        map.put("coursedate", afterCourseData.getCoursedate());
        map.put("deviceid", LocationUtil.getUniquePsuedoID());
        map.put("afterdate", afterCourseData.getAfterdate());
        map.put("afterfwater", String.valueOf(afterCourseData.getAfterfwater()));
        map.put("afterffat", String.valueOf(afterCourseData.getAfterffat()));
        map.put("islogo", "A");
        map.put("address", ConstantUtils.getFirstBleMac());
        Timber.e("UpNetWaterData  上传课程之后的油水值单条:"+afterCourseData.toString());

        // Same shape as the before-course single upload, with the after-course fields, endpoint
        // and request code.
        ReqCommonDto reqCommonDto = new ReqCommonDto(HttpContants.URL_INSERT_AFFATTWO);
        reqCommonDto.setMap(map);
        reqCommonDto.setCallback(this);
        reqCommonDto.setReqCode(HttpContants.AFTER_WATER_SINGLE);
        OkhttpUtils.getInstance().postForm(reqCommonDto);
    }


    //批量上传课程后的数据
    private void upAfter() {
        for (AfterCourseData afterCourseData:afterCourseList){
            afterCourseData.setName(Utils.getCourseName(afterCourseData.getCoursedate()));
        }
        String params = new Gson().toJson(afterCourseList);
        Timber.e("UpNetWaterData  上传课程之后的油水值:"+params);

        ReqCommonDto reqCommonDto = new ReqCommonDto(HttpContants.URL_AFTER_WATER_LIST);
        reqCommonDto.setReqCode(HttpContants.AFTER_WATER_LIST);
        reqCommonDto.setCallback(this);
        reqCommonDto.setJson(params);
        OkhttpUtils.getInstance().postJson(reqCommonDto);
    }

    @Override
    public void onSuccess(int whichOne, String result) {
        if(whichOne==HttpContants.BEFORE_WATER_SINGLE){
            Timber.e("UpNetWaterData  上传课程之前的油水值单条onSuccess");
        // The response body in result is not read. Either before-course code leads to the same
        // update call.
        BeforeCourseData.updateUpState();
        }else if(whichOne==HttpContants.BEFORE_WATER_LIST){
            Timber.e("UpNetWaterData  上传课程之前的油水值onSuccess");
            BeforeCourseData.updateUpState();
        }else if(whichOne==HttpContants.AFTER_WATER_SINGLE){
            // After-course codes are handled the same way, but without a log line.
            AfterCourseData.updateUpState();
        }else if(whichOne==HttpContants.AFTER_WATER_LIST){
            AfterCourseData.updateUpState();
        }

    }

    /**
     * Errors are ignored, so a failed upload changes no local state.
     */
    @Override
    public void onError(int reqCode, IOException e) {

    }
}
