/*
 * Generic helper bound to one DAO, where T is the entity type and K the key type. Queries go
 * through loadAll or a QueryBuilder. Writes use insert-or-replace, so an entity whose key already
 * exists overwrites that row.
 */
package com.syreto.zqs.blesmartmask.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Thin wrapper over one greenDAO DAO: query, insert-or-replace, update and delete-all.
 */
public class BaseBeanManager<T, K> {
    private final AbstractDao<T, K> mDao;

    /**
     * The raw DAO is accepted unchecked. T and K must match the DAO's entity and key types, or a
     * ClassCastException surfaces later.
     */
    @SuppressWarnings("unchecked")
    public BaseBeanManager(AbstractDao dao) {
        mDao = dao;
    }

    public QueryBuilder<T> queryBuilder() {
        return mDao.queryBuilder();
    }

    public List<T> queryAll() {
        return mDao.loadAll();
    }

    public void save(T item) {
        mDao.insertOrReplace(item);
    }

    public void save(List<T> list) {
        // The whole list is written in one transaction, so it is stored all together or not at
        // all.
        mDao.insertOrReplaceInTx(list);
    }

    public void update(List<T> list) {
        // Rows are matched by key, so each entity needs a key set.
        mDao.updateInTx(list);
    }

    public void deleteAll() {
        mDao.deleteAll();
    }
}
