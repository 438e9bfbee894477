/*
 * Holds one DAO per entity type for a single session. The constructor clones each DaoConfig
 * registered by DaoMaster, gives the clone its own identity scope, builds the DAO on it, and
 * registers the DAO under its entity class so that the base session's generic calls can find it.
 * Sessions therefore share the database but not their cached entities, and clear empties only this
 * session's caches.
 */
package com.syreto.zqs.greendao.gen;

import com.syreto.zqs.blesmartmask.bean.AfterCourseData;
import com.syreto.zqs.blesmartmask.bean.BeforeCourseData;
import com.syreto.zqs.blesmartmask.bean.CourseRecourd;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig afterCourseDataDaoConfig;
    private final DaoConfig beforeCourseDataDaoConfig;
    private final DaoConfig courseRecourdDaoConfig;

    private final AfterCourseDataDao afterCourseDataDao;
    private final BeforeCourseDataDao beforeCourseDataDao;
    private final CourseRecourdDao courseRecourdDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope on this session's copy and off the master's shared
        // config. An unregistered class would make get return null and fail here.
        afterCourseDataDaoConfig = daoConfigMap.get(AfterCourseDataDao.class).clone();
        afterCourseDataDaoConfig.initIdentityScope(type);

        beforeCourseDataDaoConfig = daoConfigMap.get(BeforeCourseDataDao.class).clone();
        beforeCourseDataDaoConfig.initIdentityScope(type);

        courseRecourdDaoConfig = daoConfigMap.get(CourseRecourdDao.class).clone();
        courseRecourdDaoConfig.initIdentityScope(type);

        // The DAOs are built only after the configs are ready, because each one keeps the config
        // passed to it.
        afterCourseDataDao = new AfterCourseDataDao(afterCourseDataDaoConfig, this);
        beforeCourseDataDao = new BeforeCourseDataDao(beforeCourseDataDaoConfig, this);
        courseRecourdDao = new CourseRecourdDao(courseRecourdDaoConfig, this);

        // The base session looks up DAOs by entity class, for calls such as insert(entity).
        registerDao(AfterCourseData.class, afterCourseDataDao);
        registerDao(BeforeCourseData.class, beforeCourseDataDao);
        registerDao(CourseRecourd.class, courseRecourdDao);
    }

    public void clear() {
        // Empties the entity caches, so the next load builds fresh objects. Objects returned
        // earlier keep their old field values.
        afterCourseDataDaoConfig.clearIdentityScope();
        beforeCourseDataDaoConfig.clearIdentityScope();
        courseRecourdDaoConfig.clearIdentityScope();
    }

    public AfterCourseDataDao getAfterCourseDataDao() {
        return afterCourseDataDao;
    }

    public BeforeCourseDataDao getBeforeCourseDataDao() {
        return beforeCourseDataDao;
    }

    public CourseRecourdDao getCourseRecourdDao() {
        return courseRecourdDao;
    }

}
