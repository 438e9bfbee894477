/*
 * The reply listing the courses that have records, as Gson fills it. Each UserInfoBean names one
 * course, by course code or by stored name. The name is resolved against a Context when read, so
 * the text follows the app's language rather than the server's.
 */
package com.syreto.zqs.blesmartmask.bean;

import android.content.Context;

import com.syreto.zqs.blesmartmask.utils.Utils;

import java.util.List;

/**
 * Server reply listing the courses with records, in "data.userInfo".
 */
public class ThirdInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply has no "userInfo".
         */
        private List<UserInfoBean> userInfo;

        public List<UserInfoBean> getUserInfo() {
            return userInfo;
        }
    }

    public static class UserInfoBean {
        /**
         * The course code. When it is set, getName ignores name.
         */
        private String coursedate;
        private String name;
        /**
         * Has only a setter; nothing shown reads it.
         */
        private int id;

        public String getCoursedate() {
            return coursedate;
        }

        public void setCoursedate(String coursedate) {
            this.coursedate = coursedate;
        }

        /**
         * The display name of the course code, in the app's language; the stored name when there is
         * no code.
         */
        public String getName(Context context) {
            // A non-null coursedate always wins. For example, code "A" with name "x" yields the
            // localized name for "A", not "x".
            return coursedate == null ? name : Utils.getCourseNameInternal(context, coursedate);
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
