/*
 * The reply with one course's stored measurements, split into before-course and after-course
 * lists. Gson fills the fields. Either list is null when its key is missing.
 */
package com.syreto.zqs.blesmartmask.bean;

import java.util.List;

/**
 * Server reply with one course's records, in "data.beforeCourseData" and "data.afterCourseData".
 */
public class ThirdItemInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AfterCourseData> afterCourseData;
        private List<BeforeCourseData> beforeCourseData;

        public List<AfterCourseData> getAfterCourseData() {
            return afterCourseData;
        }

        public List<BeforeCourseData> getBeforeCourseData() {
            return beforeCourseData;
        }
    }
}
