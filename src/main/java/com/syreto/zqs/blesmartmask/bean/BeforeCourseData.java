package com.syreto.zqs.blesmartmask.bean;

import android.text.TextUtils;

import com.syreto.zqs.blesmartmask.db.ManagerFactory;
import com.syreto.zqs.blesmartmask.ui.ConstantUtils;
import com.syreto.zqs.blesmartmask.utils.LocationUtil;
import com.syreto.zqs.blesmartmask.utils.Utils;
import com.syreto.zqs.greendao.gen.BeforeCourseDataDao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.util.List;

/**
 * 课程前
 */
@Entity
public class BeforeCourseData implements Comparable<BeforeCourseData> {

    @Id(autoincrement = true)
    private Long sId;
    private int id; //课程序号
    private String name;    //课程名称
    private String coursedate;  //课程序号
    private String deviceid;    //设备唯一标识
    private String beforedate;    //课程开始时间
    private String address;//蓝牙MAC地址
    private String islogo;
    private int beforefwater;     //课前水分
    private int beforeffat; //课前脂肪
    private String isUpNet; //是否上传到服务器 0未上传 1上传成功


    public BeforeCourseData(String beforedate, int beforefwater, int beforeffat) {
        this.beforedate = beforedate;
        this.beforefwater = beforefwater;
        this.beforeffat = beforeffat;
        islogo = "A";
        name = Utils.getCourseName(ConstantUtils.getCurCourse().getCoursedate());
        coursedate = ConstantUtils.getCurCourse().getCoursedate();
        deviceid = LocationUtil.getUniquePsuedoID();
        isUpNet = "0";
        address = ConstantUtils.getFirstBleMac();
    }

    @Generated(hash = 1912488353)
    public BeforeCourseData(Long sId, int id, String name, String coursedate,
            String deviceid, String beforedate, String address, String islogo, int beforefwater,
            int beforeffat, String isUpNet) {
        this.sId = sId;
        this.id = id;
        this.name = name;
        this.coursedate = coursedate;
        this.deviceid = deviceid;
        this.beforedate = beforedate;
        this.address = address;
        this.islogo = islogo;
        this.beforefwater = beforefwater;
        this.beforeffat = beforeffat;
        this.isUpNet = isUpNet;
    }

    public BeforeCourseData() {
    }

    public Long getSId() {
        return this.sId;
    }

    public void setSId(Long sId) {
        this.sId = sId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoursedate() {
        return this.coursedate;
    }

    public void setCoursedate(String coursedate) {
        this.coursedate = coursedate;
    }

    public String getDeviceid() {
        return this.deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getBeforedate() {
        return this.beforedate;
    }

    public void setBeforedate(String beforedate) {
        this.beforedate = beforedate;
    }

    public String getIslogo() {
        return this.islogo;
    }

    public void setIslogo(String islogo) {
        this.islogo = islogo;
    }

    public int getBeforefwater() {
        return this.beforefwater;
    }

    public void setBeforefwater(int beforefwater) {
        this.beforefwater = beforefwater;
    }

    public int getBeforeffat() {
        return this.beforeffat;
    }

    public void setBeforeffat(int beforeffat) {
        this.beforeffat = beforeffat;
    }

    public String getIsUpNet() {
        return this.isUpNet;
    }

    public void setIsUpNet(String isUpNet) {
        this.isUpNet = isUpNet;
    }

    public static List<BeforeCourseData> findAll() {
        return ManagerFactory.getInstance().getBeforeCourseManager().queryAll();
    }

    /**
     * 本地按课程查询课程前数据
     */
    public static List<BeforeCourseData> findOfflineData(String coursedate) {
        return ManagerFactory.getInstance().getBeforeCourseManager().queryBuilder().
                where(BeforeCourseDataDao.Properties.Coursedate.eq(coursedate)).list();
    }

    /**
     * 本地查询所有未上传的课程前数据
     */
    public static List<BeforeCourseData> findAllNoUp() {
        return ManagerFactory.getInstance().getBeforeCourseManager().queryBuilder().
                where(BeforeCourseDataDao.Properties.IsUpNet.eq("0")).list();
    }

    public static void updateUpState() {
        List<BeforeCourseData> temp = findAllNoUp();
        for (BeforeCourseData d : temp) d.setIsUpNet("1");
        ManagerFactory.getInstance().getBeforeCourseManager().update(temp);
    }

    /**
     * 保存课程前数据
     */
    public static void save(List<BeforeCourseData> list) {
        ManagerFactory.getInstance().getBeforeCourseManager().save(list);
    }

    /**
     * 保存课程前数据
     */
    public static void save(BeforeCourseData info) {
        List<BeforeCourseData> list = findAll();
        for (BeforeCourseData data : list) {
            if (TextUtils.equals(data.getBeforedate(), info.getBeforedate()) &&
                    TextUtils.equals(data.getCoursedate(), info.getCoursedate())) {
                return;
            }
        }
        ManagerFactory.getInstance().getBeforeCourseManager().save(info);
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
    public int compareTo(BeforeCourseData o) {
        return o.id - this.id;
    }
}
