/*
 * Maps CourseRecourd objects to the four-column COURSE_RECOURD table: the _id key, a non-null
 * courseId, a nullable mac string and a non-null validTime long. AbstractDao calls bindValues on
 * insert and update, readKey and readEntity when loading, and updateKeyAfterInsert after an
 * insert. The bind indexes (ordinal plus one) and cursor offsets must therefore keep the order of
 * the Properties ordinals and of the CREATE TABLE columns. A null id is left unbound so that
 * SQLite assigns the row id.
 */
package com.syreto.zqs.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syreto.zqs.blesmartmask.bean.CourseRecourd;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSE_RECOURD".
 */
public class CourseRecourdDao extends AbstractDao<CourseRecourd, Long> {

    public static final String TABLENAME = "COURSE_RECOURD";

    /**
     * Properties of entity CourseRecourd.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column here is named _id, unlike S_ID in BEFORE_COURSE_DATA. Queries must use
         * this Property rather than a hard-coded name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property Mac = new Property(2, String.class, "mac", false, "MAC");
        /**
         * A primitive long in a NOT NULL INTEGER column. An unset value is stored as 0 and never
         * reads back as null.
         */
        public final static Property ValidTime = new Property(3, long.class, "validTime", false, "VALID_TIME");
    }

    public CourseRecourdDao(DaoConfig config) {
        super(config);
    }

    public CourseRecourdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_RECOURD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 1: courseId
                "\"MAC\" TEXT," + // 2: mac
                "\"VALID_TIME\" INTEGER NOT NULL);"); // 3: validTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_RECOURD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseRecourd entity) {
        // Clears earlier bindings so that a null mac or id is sent as NULL rather than as the
        // value of the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The int courseId is widened to long for binding and read back with getInt, so its range
        // stays that of an int.
        stmt.bindLong(2, entity.getCourseId());

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }

        // validTime is bound as a full 64-bit value and read back with getLong, so large values
        // are not truncated.
        stmt.bindLong(4, entity.getValidTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseRecourd entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getCourseId());

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(3, mac);
        }

        stmt.bindLong(4, entity.getValidTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column, mapping a NULL _id to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CourseRecourd readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 3 are passed in constructor order: id, courseId, mac, validTime.
        CourseRecourd entity = new CourseRecourd( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mac
            cursor.getLong(offset + 3) // validTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CourseRecourd entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValidTime(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CourseRecourd entity, long rowId) {
        // Writes the new row id into the entity so that later updates and deletes address the same
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CourseRecourd entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CourseRecourd entity) {
        // An id of null marks an entity that has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
