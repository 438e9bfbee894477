/*
 * Process-wide static state shared by the BLE handlers, the course flow and the UI: the course
 * list and current course, per-MAC maps for course ids, voltage and low-power flags, the reconnect
 * list, usage counters, course-running state and the authorization code. The first device MAC and
 * the authorization code are mirrored into MySpUtils storage and read back lazily or when the
 * class loads; everything else lives only in memory. Only the reconnect-list methods and
 * getCurCourse are synchronized, and the other fields are read and written without locking.
 */
package com.syreto.zqs.blesmartmask.ui;

import android.text.TextUtils;

import com.syreto.zqs.blesmartmask.MyApplication;
import com.syreto.zqs.blesmartmask.bean.CoursesBean;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;
import com.syreto.zqs.blesmartmask.utils.SystemUtils;
import com.syreto.zqs.blesmartmask.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统常量工具类
 */
public class ConstantUtils {

    public static boolean hasTestOilWater = false;

    //数据每30天更新一次
    public static final long CHECK_UPDATE_INTERNAL = 30L * 24 * 60 * 60 * 1000;

    public static ArrayList<CoursesBean> courses = new ArrayList<>();

    /**
     * Volatile, so a course set by setCurCourseById on one thread is seen by getCurCourse on
     * another; null means "use the first course".
     */
    public static volatile CoursesBean curCourseDto;

    /**
     * Incremented once per running countdown frame from the first device.
     */
    public static int usedTimeSecond;

    //需要重连的设备MAC
    public static List<String> reConnBleMacs = new ArrayList<>();

    //设备MAC和课程id的映射,0代表没有进行中的课程
    public static Map<String, Integer> idsMap = new HashMap<>();
    //保存设备电量
    public static Map<String, Integer> bleVoltage = new HashMap<>();
    //保存低压和高压。低压true，高压false或其它
    private static HashMap<String, Boolean> lowElectricMap = new HashMap<>();

    /**
     * Read once, when the class loads.
     */
    public static String lauguage = SystemUtils.getLanguage();
    public static int usedTime = 0;
    public static int usedCount = 0;
    public static boolean courseRunning = false;
    public static String firstMac;
    /**
     * Holds countdown byte 11 as 0..255; written by BleNotifyUtils, which treats 0xFF as paused.
     */
    public static int bluetoothState;

    /**
     * The stored code is loaded when the class loads and falls back to this default;
     * CourseEndUtils resets it to the default when a course ends.
     */
    public static String defaultRandomCode = "000000";
    //授权码
    public static String randomCode = MySpUtils.getString("key_random_code", ConstantUtils.defaultRandomCode);


    /**
     * @param randomCode 输入的授权码
     * @return true：通过, false：未通过
     */
    public static boolean isCanLink(String randomCode) {
        // TextUtils.equals counts two nulls as equal, so a null input matches only a null stored
        // code.
        return TextUtils.equals(randomCode, ConstantUtils.randomCode) ? true : false;
    }

    public static boolean shouldShowUnfoundTips() {
        // True once any code other than the default has been saved.
        return !TextUtils.equals(randomCode, ConstantUtils.defaultRandomCode);
    }

    public static void saveRandomCode(String randomCode) {
        ConstantUtils.randomCode = randomCode;
        MySpUtils.putString("key_random_code", randomCode);
    }

    /**
     * Each MAC appears at most once; adding it twice or removing an absent one changes nothing.
     */
    public synchronized static void saveReConnBleMac(String bleMac) {
        if (!reConnBleMacs.contains(bleMac)) {
            reConnBleMacs.add(bleMac);
        }
    }

    public synchronized static void removeReConnBleMac(String bleMac) {
        if (reConnBleMacs.contains(bleMac)) {
            reConnBleMacs.remove(bleMac);
        }
    }

    /**
     * If courses is empty and no course was set, get(0) throws IndexOutOfBoundsException.
     */
    public synchronized static CoursesBean getCurCourse() {
        if (curCourseDto == null) {
            curCourseDto = courses.get(0);
        }
        return curCourseDto;
    }

    /**
     * Gives "" when no course has this id.
     */
    public static String getCourseNameById(int id) {
        for (CoursesBean course : courses) {
            if (course.getId() != id) continue;
            return Utils.getCourseNameInternal(MyApplication.getApp(), course.getCoursedate());
        }
        return "";
    }

    /**
     * With duplicate ids the last match wins; an unknown id leaves the current course unchanged.
     */
    public static void setCurCourseById(int id) {
        for (CoursesBean course : courses) {
            if (course.getId() != id) continue;
            curCourseDto = course;
        }
    }

    /**
     * A null MAC is ignored.
     */
    public static void saveCourseId(String bleMac, int courseId) {
        if (bleMac == null) return;
        idsMap.put(bleMac, courseId);
    }

    /**
     * Unknown MACs give 0, the value the map uses for "no running course".
     */
    public static int getCourseId(String bleMac) {
        if (idsMap.get(bleMac) == null) return 0;
        return idsMap.get(bleMac);
    }

    /**
     * Counts MACs whose mapped id is non-zero.
     */
    public static int getCourseDevices() {
        int count = 0;
        for (Map.Entry<String, Integer> entry : idsMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue() != 0)
                count++;
        }
        return count;
    }

    /**
     * A null or empty cache re-reads storage on each call until a MAC is found.
     */
    public static String getFirstBleMac() {
        if (!TextUtils.isEmpty(firstMac)) {
            return firstMac;
        }
        firstMac = MySpUtils.getString(MySpUtils.KEY_FIRST_DEVICE);
        return firstMac;
    }

    public static void setFirstBleMac(String firstMac) {
        ConstantUtils.firstMac = firstMac;
        MySpUtils.putString(MySpUtils.KEY_FIRST_DEVICE, firstMac);
    }

    /**
     * Gives 0 for a MAC with no stored voltage.
     */
    public static int getBleVoltage(String bleMac) {
        Integer integer = bleVoltage.get(bleMac);
        return integer == null ? 0 : integer.intValue();
    }

    /**
     * Gives null for a MAC never set, so callers see three states.
     */
    public static Boolean isLowElectric(String bleMac) {
        return lowElectricMap.get(bleMac);
    }

    public static void setLowElectric(String bleMac, Boolean isLow) {
        lowElectricMap.put(bleMac, isLow);
    }

}
