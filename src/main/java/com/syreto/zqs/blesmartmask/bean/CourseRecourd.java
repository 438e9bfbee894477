package com.syreto.zqs.blesmartmask.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 当前课程记录
 */
@Entity
public class CourseRecourd {
    @Id(autoincrement = true)
    private Long id;
    private int courseId;
    private String mac;
    private long validTime;    //有效时间

    public CourseRecourd(int courseId, String mac, long validTime) {
        this.courseId = courseId;
        this.mac = mac;
        this.validTime = validTime;
    }

    @Generated(hash = 1224850411)
    public CourseRecourd(Long id, int courseId, String mac, long validTime) {
        this.id = id;
        this.courseId = courseId;
        this.mac = mac;
        this.validTime = validTime;
    }

    @Generated(hash = 73533603)
    public CourseRecourd() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getMac() {
        return this.mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getValidTime() {
        return this.validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }


}
