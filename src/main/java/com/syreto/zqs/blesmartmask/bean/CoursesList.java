/*
 * The course list reply as Gson fills it. The list is null when "data" is absent.
 */
package com.syreto.zqs.blesmartmask.bean;

import java.util.ArrayList;

/**
 * Server reply holding the course list in "data".
 */
public class CoursesList {
    private ArrayList<CoursesBean> data;

    public ArrayList<CoursesBean> getData() {
        return data;
    }
}
