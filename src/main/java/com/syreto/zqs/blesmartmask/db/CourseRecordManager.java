/*
 * Ties BaseBeanManager to CourseRecourd rows with Long keys; all behaviour comes from the parent.
 */
package com.syreto.zqs.blesmartmask.db;

import com.syreto.zqs.blesmartmask.bean.CourseRecourd;

import org.greenrobot.greendao.AbstractDao;

public class CourseRecordManager extends BaseBeanManager<CourseRecourd, Long> {

    public CourseRecordManager(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
