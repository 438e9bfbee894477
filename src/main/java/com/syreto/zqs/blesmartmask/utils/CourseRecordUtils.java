/*
 * Tracks the running course with one static end time, validTime, and saves one record per
 * connected BLE device through the course record manager. saveCourseState clears the old records
 * and resets validTime, posts the state event, and then saves records with a new end time.
 * pauseCourse marks validTime as paused. stopCourse resets shared flags, posts a stop event and
 * clears everything. isCourseEnd reads only validTime.
 */
package com.syreto.zqs.blesmartmask.utils;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.syreto.zqs.blesmartmask.bean.CourseRecourd;
import com.syreto.zqs.blesmartmask.config.Constants;
import com.syreto.zqs.blesmartmask.db.ManagerFactory;
import com.syreto.zqs.blesmartmask.eventbus.EventBean;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;

import java.util.List;

/**
 * <pre>
 *     desc  : 课程保存和记录工具类
 * </pre>
 */

public class CourseRecordUtils {

    /**
     * 课程结束时间：0 表示无课程，-1 表示已暂停
     */
    public static long validTime;

    private static void resetRandomCode() {
    }

    /**
     * 判断课程是否已经结束
     */
    public static boolean isCourseEnd() {
        if (validTime == 0) {
            return true;
        }
        if (validTime == -1) {
            return false;
        }
        // Durations are in milliseconds because they are added to currentTimeMillis. Saving with
        // 1,800,000 means the course ends 30 minutes later.
        return System.currentTimeMillis() >= validTime;
    }

    private static void save(int useTime,int state) {
        CourseRecourd courseRecord;
        List<BleDevice> mBleDeviceList = BleManager.getInstance().getAllConnectedDevice();
        // All the records written in one call share this single end time.
        validTime = System.currentTimeMillis() + useTime;
        for (int i = 0 ;i < mBleDeviceList.size(); i++){
            BleDevice mDevice = mBleDeviceList.get(i);
            // When the course is continued, devices whose stored course id is 0 are skipped, so
            // only devices already in a course get new records.
            if (state == Constants.EVENT_COUTINUTE_COURSE) {
                if (ConstantUtils.getCourseId(mDevice.getMac()) == 0)
                    continue;
            }
            courseRecord = new CourseRecourd(
                    ConstantUtils.getCurCourse().getId().intValue(),
                    mDevice.getMac(),
                    validTime);
            ManagerFactory.getInstance().getCourseRecordManager().save(courseRecord);
        }
    }

    /**
     * 查询的课程
     */
    public static List<CourseRecourd> query() {
        return ManagerFactory.getInstance().getCourseRecordManager().queryAll();
    }

    /**
     * 删除所有课程和上课记录
     */
    public static void deleteAll() {
        validTime = 0;
        ManagerFactory.getInstance().getCourseRecordManager().deleteAll();
    }

    /** * 存储课程数据库*/
    public static void saveCourseState(int state, int duration) {
        // The order matters: deleteAll clears the records and sets validTime to 0, the event is
        // posted, and only then does save set the new end time.
        CourseRecordUtils.deleteAll();
        EventBusUtil.sendEvent(new EventBean(state));
        save(duration, state);
    }

    /** * 暂停课程*/
    public static void pauseCourse() {
        EventBusUtil.sendEvent(new EventBean(Constants.EVENT_PAUSE_COURSE));
        // -1 keeps isCourseEnd false until saveCourseState or deleteAll changes validTime.
        CourseRecordUtils.validTime = -1L;
    }

    /**
     * 停止课程
     */
    public static void stopCourse() {
        ConstantUtils.hasTestOilWater = false;
        ConstantUtils.bluetoothState = Constants.STATE_NO_RUN;
        EventBusUtil.sendEvent(new EventBean(Constants.EVENT_STOP_COURSE));
        CourseRecordUtils.deleteAll();
    }
}
