/*
 * Maps AfterCourseData entities to the AFTER_COURSE_DATA SQLite table for greenDAO. Properties
 * lists the thirteen columns. createTable and dropTable manage the schema. bindValues writes an
 * entity into a prepared insert or update. readEntity builds or refreshes an entity from a cursor.
 * The key methods tie the autoincrement S_ID column to sId. Column order must agree everywhere:
 * property ordinal n, SQL bind index n + 1, and cursor column offset + n.
 */
package com.syreto.zqs.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syreto.zqs.blesmartmask.bean.AfterCourseData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AFTER_COURSE_DATA".
 */
public class AfterCourseDataDao extends AbstractDao<AfterCourseData, Long> {

    /**
     * The quoted table name used in the SQL below.
     */
    public static final String TABLENAME = "AFTER_COURSE_DATA";

    /**
     * Properties of entity AfterCourseData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key, as the true flag marks. It is a Long so it can be null before the first
         * insert.
         */
        public final static Property SId = new Property(0, Long.class, "sId", true, "S_ID");
        /**
         * A plain int column, not the key. Being primitive makes it NOT NULL, and it is read
         * without a null check.
         */
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Islogo = new Property(2, String.class, "islogo", false, "ISLOGO");
        public final static Property Coursedate = new Property(3, String.class, "coursedate", false, "COURSEDATE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Deviceid = new Property(5, String.class, "deviceid", false, "DEVICEID");
        /**
         * AFTERFFAT and AFTERFWATER are primitive ints, so they are NOT NULL columns that hold 0
         * when unset.
         */
        public final static Property Afterffat = new Property(6, int.class, "afterffat", false, "AFTERFFAT");
        public final static Property Afterfwater = new Property(7, int.class, "afterfwater", false, "AFTERFWATER");
        public final static Property Afterdate = new Property(8, String.class, "afterdate", false, "AFTERDATE");
        public final static Property Voltage = new Property(9, String.class, "voltage", false, "VOLTAGE");
        public final static Property Time = new Property(10, String.class, "time", false, "TIME");
        public final static Property Address = new Property(11, String.class, "address", false, "ADDRESS");
        /**
         * Stored as TEXT; the column holds whatever string the entity carries.
         */
        public final static Property IsUpNet = new Property(12, String.class, "isUpNet", false, "IS_UP_NET");
    }

    public AfterCourseDataDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session-aware constructor, used when the DAO belongs to a DaoSession.
     */
    public AfterCourseDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // S_ID is INTEGER PRIMARY KEY, so it aliases the rowid. AUTOINCREMENT stops SQLite from
        // reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"AFTER_COURSE_DATA\" (" + //
                "\"S_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: sId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"ISLOGO\" TEXT," + // 2: islogo
                "\"COURSEDATE\" TEXT," + // 3: coursedate
                "\"NAME\" TEXT," + // 4: name
                "\"DEVICEID\" TEXT," + // 5: deviceid
                "\"AFTERFFAT\" INTEGER NOT NULL ," + // 6: afterffat
                "\"AFTERFWATER\" INTEGER NOT NULL ," + // 7: afterfwater
                "\"AFTERDATE\" TEXT," + // 8: afterdate
                "\"VOLTAGE\" TEXT," + // 9: voltage
                "\"TIME\" TEXT," + // 10: time
                "\"ADDRESS\" TEXT," + // 11: address
                "\"IS_UP_NET\" TEXT);"); // 12: isUpNet
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AFTER_COURSE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AfterCourseData entity) {
        // The statement is reused across entities, and null fields are skipped below. Clearing
        // first keeps a value from the previous entity out of a column, which stays NULL instead.
        stmt.clearBindings();

        Long sId = entity.getSId();
        // A null sId leaves parameter 1 unbound, so SQLite assigns the next rowid on insert.
        if (sId != null) {
            stmt.bindLong(1, sId);
        }

        // Primitive fields are always bound. An unset id is written as 0.
        stmt.bindLong(2, entity.getId());

        String islogo = entity.getIslogo();
        if (islogo != null) {
            stmt.bindString(3, islogo);
        }

        String coursedate = entity.getCoursedate();
        if (coursedate != null) {
            stmt.bindString(4, coursedate);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String deviceid = entity.getDeviceid();
        if (deviceid != null) {
            stmt.bindString(6, deviceid);
        }

        // Bind indexes 7 and 8 are the NOT NULL AFTERFFAT and AFTERFWATER columns.
        stmt.bindLong(7, entity.getAfterffat());
        stmt.bindLong(8, entity.getAfterfwater());

        String afterdate = entity.getAfterdate();
        if (afterdate != null) {
            stmt.bindString(9, afterdate);
        }

        String voltage = entity.getVoltage();
        if (voltage != null) {
            stmt.bindString(10, voltage);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(11, time);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(12, address);
        }

        // Index 13 is the last column. A null isUpNet stays NULL in the row.
        String isUpNet = entity.getIsUpNet();
        if (isUpNet != null) {
            stmt.bindString(13, isUpNet);
        }
    }

    /**
     * The same binding for the platform SQLiteStatement. It must stay index-for-index identical to
     * the DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AfterCourseData entity) {
        stmt.clearBindings();

        Long sId = entity.getSId();
        if (sId != null) {
            stmt.bindLong(1, sId);
        }

        stmt.bindLong(2, entity.getId());

        String islogo = entity.getIslogo();
        if (islogo != null) {
            stmt.bindString(3, islogo);
        }

        String coursedate = entity.getCoursedate();
        if (coursedate != null) {
            stmt.bindString(4, coursedate);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String deviceid = entity.getDeviceid();
        if (deviceid != null) {
            stmt.bindString(6, deviceid);
        }

        stmt.bindLong(7, entity.getAfterffat());
        stmt.bindLong(8, entity.getAfterfwater());

        String afterdate = entity.getAfterdate();
        if (afterdate != null) {
            stmt.bindString(9, afterdate);
        }

        String voltage = entity.getVoltage();
        if (voltage != null) {
            stmt.bindString(10, voltage);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(11, time);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(12, address);
        }

        String isUpNet = entity.getIsUpNet();
        if (isUpNet != null) {
            stmt.bindString(13, isUpNet);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0. SQL NULL becomes a null Long, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AfterCourseData readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is nonzero in joined
        // queries. With offset 3, name is read from column 7.
        AfterCourseData entity = new AfterCourseData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // sId
            cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // islogo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coursedate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceid
            cursor.getInt(offset + 6), // afterffat
            cursor.getInt(offset + 7), // afterfwater
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // afterdate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // voltage
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // time
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // address
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // isUpNet
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AfterCourseData entity, int offset) {
        // Refreshes an existing entity in place, in the same column order as the constructor
        // above.
        entity.setSId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setIslogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoursedate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAfterffat(cursor.getInt(offset + 6));
        entity.setAfterfwater(cursor.getInt(offset + 7));
        entity.setAfterdate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVoltage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAddress(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsUpNet(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(AfterCourseData entity, long rowId) {
        // Writes the new rowId back, so the entity has its key after insert. Because S_ID aliases
        // the rowid, the two values are equal.
        entity.setSId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AfterCourseData entity) {
        // A null entity has no key.
        if (entity != null) {
            return entity.getSId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AfterCourseData entity) {
        // False for an entity that was never inserted, whose sId is still null.
        return entity.getSId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO refresh existing entity objects through the in-place readEntity.
        return true;
    }

}
