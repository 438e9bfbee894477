/*
 * Holds one course's settings: id, default flag, name, percentage, three time values, course
 * number, language and usage frequency. The numeric fields are Integer wrappers, so each getter
 * returns null when its value was never set. Unboxing such a result into an int throws
 * NullPointerException. Only getCoursedate substitutes a value, returning "" for null.
 */
package com.syreto.zqs.blesmartmask.bean;

public class CoursesBean {
    private Integer id;
    private String isdefault;
    private String name;
    private Integer percentage;
    private Integer timeone;    //课程总时间
    private Integer timetwo;    //补充时间
    private Integer timethree;
    private String coursedate;  //课程序号
    private String language; //	语言版本
    private Integer frequency;//	课程使用频率

    public String getCoursedate() {
        // Callers can compare or pass the course number without a null check, because an unset
        // value and an empty one both read as "".
        return coursedate == null ? "" : coursedate;
    }

    public void setCoursedate(String coursedate) {
        this.coursedate = coursedate;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPercentage() {
        return percentage;
    }

    public void setPercentage(Integer percentage) {
        this.percentage = percentage;
    }

    public Integer getTimeone() {
        return timeone;
    }

    public void setTimeone(Integer timeone) {
        this.timeone = timeone;
    }

    public Integer getTimetwo() {
        return timetwo;
    }

    public void setTimetwo(Integer timetwo) {
        this.timetwo = timetwo;
    }

    public Integer getTimethree() {
        return timethree;
    }

    public void setTimethree(Integer timethree) {
        this.timethree = timethree;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }
}
