/*
 * Ties BaseBeanManager to AfterCourseData rows with Long keys; every operation comes from the
 * parent.
 */
package com.syreto.zqs.blesmartmask.db;

import com.syreto.zqs.blesmartmask.bean.AfterCourseData;

import org.greenrobot.greendao.AbstractDao;

public class AfterCourseManager extends BaseBeanManager<AfterCourseData, Long> {

    public AfterCourseManager(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
