/*
 * Ties BaseBeanManager to BeforeCourseData rows with Long keys, handing the given greenDAO DAO
 * straight to the parent.
 */
package com.syreto.zqs.blesmartmask.db;

import com.syreto.zqs.blesmartmask.bean.BeforeCourseData;

import org.greenrobot.greendao.AbstractDao;

public class BeforeCourseManager extends BaseBeanManager<BeforeCourseData, Long> {

    public BeforeCourseManager(AbstractDao abstractDao) {
        super(abstractDao);
    }

}
