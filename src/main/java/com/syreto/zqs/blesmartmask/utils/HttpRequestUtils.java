/*
 * Builds form POST requests from oil-water readings, course data and usage data, and hands them to
 * OkhttpUtils. Each request carries the device pseudo-ID, the first BLE device's MAC and an islogo
 * value of "A". The public uploadTestWater picks the course fields for the private sender. A plain
 * test uses a fixed name and a course date of "A". A pre-course test uses the current course and
 * also saves a local BeforeCourseData copy. upAfterSingle sends readings taken after a course, and
 * upUserInfo sends usage time and battery data.
 */
package com.syreto.zqs.blesmartmask.utils;

import com.syreto.zqs.blesmartmask.MyApplication;
import com.syreto.zqs.blesmartmask.bean.AfterCourseData;
import com.syreto.zqs.blesmartmask.bean.BeforeCourseData;
import com.syreto.zqs.blesmartmask.bean.CoursesBean;
import com.syreto.zqs.blesmartmask.bean.ReqCommonDto;
import com.syreto.zqs.blesmartmask.config.HttpContants;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;

import java.util.HashMap;

import timber.log.Timber;

/**
 * <pre>
 *     desc  : Http请求工具类
 * </pre>
 */
public class HttpRequestUtils {

    /**
     * 上传测试水油数据
     * isTestOnly:true:只是单纯的测试 false：面膜前测试
     *
     */
    public static void uploadTestWater(String beforeDate,boolean isTestOnly) {

        //上传测试课程的水油数据
        if (isTestOnly) {
            // fWater and fFat are read from OilWaterDataHandle at call time, so they must be
            // updated before this call.
            uploadTestWater("油水测试", "A", beforeDate,
                    OilWaterDataHandle.fWater, OilWaterDataHandle.fFat);
        }else{
            //面膜开始前的水油测试
            CoursesBean curCourse = ConstantUtils.getCurCourse();
            // Requires a current course, since its coursedate supplies both the name and the date
            // field.
            uploadTestWater(Utils.getCourseName(curCourse.getCoursedate()), curCourse.getCoursedate(),
                    beforeDate, OilWaterDataHandle.fWater, OilWaterDataHandle.fFat);

            // 判断当前网络是否连接
            boolean isNetwork = SystemUtils.isNetworkConnected(MyApplication.getApp());
            //缓存油水数据，用于课程结束后的本地记录
            String now = SystemUtils.current();
            BeforeCourseData data = new BeforeCourseData(now,
                    OilWaterDataHandle.fWater, OilWaterDataHandle.fFat);
            // Records "1" or "0" for whether the network was connected at save time. The upload
            // above is sent either way.
            data.setIsUpNet(isNetwork?"1":"0");
            BeforeCourseData.save(data);
        }

    }


    private static void uploadTestWater(String courseName, String courseDate, String beforeDate,int beforeWater,int beforeFat){
        HashMap<String, Object> map = new HashMap<>();
        map.put("name",courseName); //开始课程获取课程名字
        map.put("coursedate",courseDate);
        map.put("deviceid", LocationUtil.getUniquePsuedoID());//设备唯一标识符
        map.put("beforedate", beforeDate);//开课前时间
        map.put("beforefwater",beforeWater);
        map.put("beforeffat",beforeFat);
        map.put("address", ConstantUtils.getFirstBleMac()); //默认只选择第一个设备
        map.put("islogo", "A");

        Timber.e("做面膜前测油水数据：beforefwater："
                + beforeWater
                + "---beforeffat：" + beforeFat);

        ReqCommonDto reqCommonDto = new ReqCommonDto(HttpContants.URL_INSERT_BEFATTWO);
        reqCommonDto.setMap(map);
        OkhttpUtils.getInstance().postForm(reqCommonDto);

    }

    /**
     * 上传记录
     * @param data
     */
    public static void upAfterSingle(AfterCourseData data){
        HashMap<String, Object> map = new HashMap<>();
        map.put("name",Utils.getCourseName(data.getCoursedate())); //开始课程获取课程名字
        map.put("coursedate", data.getCoursedate());  //开始课程获取课程id号
        map.put("deviceid", LocationUtil.getUniquePsuedoID());//设备唯一标识符
        map.put("afterdate",data.getAfterdate()); //课程中直接获取的系统时间
        // The readings are turned into strings here, while the pre-course sender puts raw ints
        // into its map.
        map.put("afterfwater", String.valueOf(data.getAfterfwater()));
        map.put("afterffat", String.valueOf(data.getAfterffat()));
        map.put("islogo", "A");
        map.put("address", ConstantUtils.getFirstBleMac()); //默认只选择第一个设备

        Timber.e("UpNetWaterData  上传课程之后的油水值单条:"+ data.toString());

        ReqCommonDto reqCommonDto = new ReqCommonDto(HttpContants.URL_INSERT_AFFATTWO);
        reqCommonDto.setMap(map);
        OkhttpUtils.getInstance().postForm(reqCommonDto);

    }

    /**
     * 上传用户打开app信息
     */
    public static void upUserInfo(){
        HashMap<String, Object> map = new HashMap<>();
        // Falls back to "2.96" when no voltage has been stored.
        map.put("voltage",MySpUtils.getString(MySpUtils.KEY_COURSE_VOLTAGE, "2.96")); //对应电池走电数据
        map.put("nickname",MySpUtils.getString(MySpUtils.KEY_USER_NAME));
        map.put("device",LocationUtil.getUniquePsuedoID()); //设备唯一标识符

        map.put("course",Utils.getCourseName(ConstantUtils.getCurCourse().getCoursedate()));
        //直接呈现分钟
        if (ConstantUtils.usedTimeSecond < 60){
            map.put("time","1");
        }else{
            map.put("time", ConstantUtils.usedTimeSecond/60+"");//此次活动使用时间
        }
        map.put("voltagedate",SystemUtils.getCurrentDate());//当前电池电量值时间
        map.put("address", ConstantUtils.getFirstBleMac()); //默认只选择第一个设备
        // The firmware version is read from preferences keyed by the first device's MAC, and
        // defaults to "0".
        map.put("version", MySpUtils.getString(ConstantUtils.getFirstBleMac(), "0")); //当前蓝牙版本

        ReqCommonDto reqCommonDto = new ReqCommonDto(HttpContants.URL_USER_VOLTAGE);
        reqCommonDto.setMap(map);
        OkhttpUtils.getInstance().postForm(reqCommonDto);
    }

}
