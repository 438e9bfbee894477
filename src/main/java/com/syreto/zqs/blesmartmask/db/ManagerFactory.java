/*
 * Process-wide access point for the three course-data managers. The single instance takes one
 * DaoSession from DaoManager when it is built. Each getter builds its manager on the first call
 * from the matching DAO of that session, and returns the same object on later calls.
 */
package com.syreto.zqs.blesmartmask.db;

import com.syreto.zqs.greendao.gen.DaoSession;

public class ManagerFactory {
    private DaoSession daoSession;
    private static ManagerFactory mInstance;
    private BeforeCourseManager beforeCourseManager;
    private AfterCourseManager afterCourseManager;
    private CourseRecordManager courseRecordManager;

    private ManagerFactory() {
        daoSession = DaoManager.getInstance().getDaoSession();
    }

    /**
     * Double-checked creation: the outer test skips locking once the instance exists. The inner
     * test stops two threads that both saw null from each building a factory.
     */
    public static ManagerFactory getInstance() {
        if (mInstance == null) {
            synchronized (ManagerFactory.class) {
                if (mInstance == null) {
                    mInstance = new ManagerFactory();
                }
            }
        }
        return mInstance;
    }

    public BeforeCourseManager getBeforeCourseManager() {
        if (beforeCourseManager == null) {
            beforeCourseManager = new BeforeCourseManager(daoSession.getBeforeCourseDataDao());
        }
        return beforeCourseManager;
    }

    public AfterCourseManager getAfterCourseManager() {
        if (afterCourseManager == null) {
            afterCourseManager = new AfterCourseManager(daoSession.getAfterCourseDataDao());
        }
        return afterCourseManager;
    }

    public CourseRecordManager getCourseRecordManager() {
        if (courseRecordManager == null) {
            courseRecordManager = new CourseRecordManager(daoSession.getCourseRecourdDao());
        }
        return courseRecordManager;
    }

}
