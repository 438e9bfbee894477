/*
 * Lazily creates one DaoManager and one DaoSession shared by the whole process. The double-checked
 * singleton and the synchronized getDaoSession make concurrent first calls produce a single
 * instance and a single open database. MyApplication.getApp() must already be set, which
 * MyApplication.onCreate does before its first call.
 */
package com.syreto.zqs.blesmartmask.db;

import com.syreto.zqs.blesmartmask.MyApplication;
import com.syreto.zqs.greendao.gen.DaoMaster;
import com.syreto.zqs.greendao.gen.DaoSession;

/**
 * Singleton owning the greenDAO database "smartmask.db"; it is opened on the first getDaoSession().
 */
public class DaoManager {
    /**
     * Volatile so that a thread skipping the lock never sees a half-built instance.
     */
    private static volatile DaoManager mInstance;
    private DaoSession mDaoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (mInstance == null) {
            synchronized (DaoManager.class) {
                if (mInstance == null) {
                    mInstance = new DaoManager();
                }
            }
        }
        return mInstance;
    }

    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            // greenDAO's DevOpenHelper drops and recreates all tables when the schema version
            // changes, so stored rows are lost on such an upgrade.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MyApplication.getApp(), "smartmask.db");
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }
}
