/*
 * Event carrying a course id together with a BLE MAC address string. Both fields are mutable
 * through setters, so any holder of a posted instance can change it.
 */
package com.syreto.zqs.blesmartmask.eventbus;

public class CourseIdEvent {

    private String bleMac;
    private int courseId;


    public CourseIdEvent(String bleMac, int courseId) {
        this.bleMac = bleMac;
        this.courseId = courseId;
    }

    public String getBleMac() {
        return bleMac;
    }

    public void setBleMac(String bleMac) {
        this.bleMac = bleMac;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
