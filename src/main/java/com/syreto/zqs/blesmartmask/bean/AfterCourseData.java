package com.syreto.zqs.blesmartmask.bean;

import android.text.TextUtils;

import com.syreto.zqs.blesmartmask.db.ManagerFactory;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.utils.LocationUtil;
import com.syreto.zqs.blesmartmask.utils.MySpUtils;
import com.syreto.zqs.blesmartmask.utils.Utils;
import com.syreto.zqs.greendao.gen.AfterCourseDataDao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.util.List;

/**
 * 课程后
 */
@Entity
public class AfterCourseData implements Comparable<AfterCourseData> {
    @Id(autoincrement = true)
    private Long sId;
    private int id; //课程序号
    private String islogo;
    private String coursedate;  //课程序号
    private String name;    //课程名称
    private String deviceid;    //设备唯一标识
    private int afterffat;   //课后脂肪
    private int afterfwater;    //课后水分
    private String afterdate;   //课程完成时间
    private String voltage;    //设备电压
    private String time;    //课程时间
    private String address; //蓝牙MAC地址
    private String isUpNet; //是否上传到服务器 0未上传 1上传成功


    public AfterCourseData(String afterdate, int afterfwater, int afterffat) {
        this.afterdate = afterdate;
        this.afterfwater = afterfwater;
        this.afterffat = afterffat;
        islogo = "A";
        name = Utils.getCourseName(ConstantUtils.getCurCourse().getCoursedate());
        coursedate = ConstantUtils.getCurCourse().getCoursedate();
        deviceid = LocationUtil.getUniquePsuedoID();
        voltage = MySpUtils.getString(MySpUtils.KEY_COURSE_VOLTAGE, "2.96");
        time = MySpUtils.getString(MySpUtils.KEY_COURSE_TIME);
        isUpNet = "0";
        address = ConstantUtils.getFirstBleMac();
    }

    public AfterCourseData() {
    }

    @Generated(hash = 303269545)
    public AfterCourseData(Long sId, int id, String islogo, String coursedate,
            String name, String deviceid, int afterffat, int afterfwater,
            String afterdate, String voltage, String time, String address, String isUpNet) {
        this.sId = sId;
        this.id = id;
        this.islogo = islogo;
        this.coursedate = coursedate;
        this.name = name;
        this.deviceid = deviceid;
        this.afterffat = afterffat;
        this.afterfwater = afterfwater;
        this.afterdate = afterdate;
        this.voltage = voltage;
        this.time = time;
        this.address = address;
        this.isUpNet = isUpNet;
    }

    public String getTime() {
        return time == null ? "" : time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVoltage() {
        return voltage == null ? "" : voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public Long getSId() {
        return this.sId;
    }

    public void setSId(Long sId) {
        this.sId = sId;
    }

    public String getIslogo() {
        return this.islogo;
    }

    public void setIslogo(String islogo) {
        this.islogo = islogo;
    }

    public String getCoursedate() {
        return this.coursedate;
    }

    public void setCoursedate(String coursedate) {
        this.coursedate = coursedate;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceid() {
        return this.deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public int getAfterffat() {
        return this.afterffat;
    }

    public void setAfterffat(int afterffat) {
        this.afterffat = afterffat;
    }

    public int getAfterfwater() {
        return this.afterfwater;
    }

    public void setAfterfwater(int afterfwater) {
        this.afterfwater = afterfwater;
    }

    public String getAfterdate() {
        return this.afterdate;
    }

    public void setAfterdate(String afterdate) {
        this.afterdate = afterdate;
    }

    public String getIsUpNet() {
        return this.isUpNet;
    }

    public void setIsUpNet(String isUpNet) {
        this.isUpNet = isUpNet;
    }

    /**
     * 本地查询课程结束数据
     */
    public static List<AfterCourseData> findOfflineData(String coursedate) {
        return ManagerFactory.getInstance().getAfterCourseManager().queryBuilder().
                where(AfterCourseDataDao.Properties.Coursedate.eq(coursedate)).list();
    }

    /**
     * 本地查询所有课程完成数据
     */
    public static List<AfterCourseData> findAll() {
        return ManagerFactory.getInstance().getAfterCourseManager().queryAll();
    }

    /**
     * 本地查询所有课程未上传完成数据
     */
    public static List<AfterCourseData> findAllNoUp() {
        return ManagerFactory.getInstance().getAfterCourseManager().queryBuilder().
                where(AfterCourseDataDao.Properties.IsUpNet.eq("0")).list();
    }

    public static void updateUpState() {
        List<AfterCourseData> temp = findAllNoUp();
        for (AfterCourseData d : temp) d.setIsUpNet("1");
        ManagerFactory.getInstance().getAfterCourseManager().update(temp);
    }

    /**
     * 保存课程后数据
     */
    public static void save(List<AfterCourseData> list) {
        ManagerFactory.getInstance().getAfterCourseManager().save(list);
    }

    public static void save(AfterCourseData info) {
        List<AfterCourseData> list = findAll();
        for (AfterCourseData data : list) {
            if (TextUtils.equals(data.getAfterdate(), info.getAfterdate()) &&
                    TextUtils.equals(data.getCoursedate(), info.getCoursedate())) {
                return;
            }
        }
        ManagerFactory.getInstance().getAfterCourseManager().save(info);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int compareTo(AfterCourseData o) {
        return o.id - this.id;
    }
}
