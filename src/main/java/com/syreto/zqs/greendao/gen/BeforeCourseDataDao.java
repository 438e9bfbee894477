/*
 * Maps BeforeCourseData objects to rows of the BEFORE_COURSE_DATA SQLite table through the hooks
 * greenDAO's AbstractDao calls on insert, update, load and delete. Column order is fixed in four
 * places that must change together: the Properties ordinals, the CREATE TABLE column list, the
 * bind indexes (ordinal plus one) and the cursor reads (offset plus ordinal). The row key is the
 * nullable sId column, an autoincrement primary key, while id is an ordinary non-null integer
 * column. On insert a null sId stays unbound so SQLite assigns one, and updateKeyAfterInsert then
 * copies that row id back into the entity.
 */
package com.syreto.zqs.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syreto.zqs.blesmartmask.bean.BeforeCourseData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BEFORE_COURSE_DATA".
 */
public class BeforeCourseDataDao extends AbstractDao<BeforeCourseData, Long> {

    /**
     * Must match the quoted table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "BEFORE_COURSE_DATA";

    /**
     * Properties of entity BeforeCourseData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag makes S_ID the primary key. It is a Long so that it can be null before the
         * first insert.
         */
        public final static Property SId = new Property(0, Long.class, "sId", true, "S_ID");
        /**
         * ID is a plain int column, not the key, despite its name. It is declared NOT NULL, so
         * readEntity reads it without a null check.
         */
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Coursedate = new Property(3, String.class, "coursedate", false, "COURSEDATE");
        public final static Property Deviceid = new Property(4, String.class, "deviceid", false, "DEVICEID");
        public final static Property Beforedate = new Property(5, String.class, "beforedate", false, "BEFOREDATE");
        public final static Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        public final static Property Islogo = new Property(7, String.class, "islogo", false, "ISLOGO");
        /**
         * BEFOREFWATER and BEFOREFFAT are primitive ints in NOT NULL columns, so an unset value is
         * stored and read back as 0, never as null.
         */
        public final static Property Beforefwater = new Property(8, int.class, "beforefwater", false, "BEFOREFWATER");
        public final static Property Beforeffat = new Property(9, int.class, "beforeffat", false, "BEFOREFFAT");
        /**
         * The camel-case name isUpNet becomes IS_UP_NET. The all-lowercase names above simply
         * become their uppercase column names.
         */
        public final static Property IsUpNet = new Property(10, String.class, "isUpNet", false, "IS_UP_NET");
    }

    public BeforeCourseDataDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession uses this constructor and passes a config cloned for that session, with its
     * identity scope already set.
     */
    public BeforeCourseDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails on an existing table. OpenHelper.onCreate
        // passes false because it runs only on a new database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BEFORE_COURSE_DATA\" (" + //
                "\"S_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: sId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"NAME\" TEXT," + // 2: name
                "\"COURSEDATE\" TEXT," + // 3: coursedate
                "\"DEVICEID\" TEXT," + // 4: deviceid
                "\"BEFOREDATE\" TEXT," + // 5: beforedate
                "\"ADDRESS\" TEXT," + // 6: address
                "\"ISLOGO\" TEXT," + // 7: islogo
                "\"BEFOREFWATER\" INTEGER NOT NULL ," + // 8: beforefwater
                "\"BEFOREFFAT\" INTEGER NOT NULL ," + // 9: beforeffat
                "\"IS_UP_NET\" TEXT);"); // 10: isUpNet
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BEFORE_COURSE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BeforeCourseData entity) {
        // The statement is reused for many entities. Clearing first makes an unbound null field
        // become SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long sId = entity.getSId();
        if (sId != null) {
            // Index 1 is S_ID. Leaving it NULL on insert lets AUTOINCREMENT pick the next row id.
            stmt.bindLong(1, sId);
        }

        // The id, beforefwater and beforeffat fields are primitives, so they are always bound and
        // never NULL.
        stmt.bindLong(2, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String coursedate = entity.getCoursedate();
        if (coursedate != null) {
            stmt.bindString(4, coursedate);
        }

        String deviceid = entity.getDeviceid();
        if (deviceid != null) {
            stmt.bindString(5, deviceid);
        }

        String beforedate = entity.getBeforedate();
        if (beforedate != null) {
            stmt.bindString(6, beforedate);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }

        String islogo = entity.getIslogo();
        if (islogo != null) {
            stmt.bindString(8, islogo);
        }

        stmt.bindLong(9, entity.getBeforefwater());
        stmt.bindLong(10, entity.getBeforeffat());

        String isUpNet = entity.getIsUpNet();
        if (isUpNet != null) {
            stmt.bindString(11, isUpNet);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BeforeCourseData entity) {
        // Same binding as the DatabaseStatement overload, for the raw Android statement. Both
        // overloads must use the same indexes.
        stmt.clearBindings();

        Long sId = entity.getSId();
        if (sId != null) {
            stmt.bindLong(1, sId);
        }

        stmt.bindLong(2, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String coursedate = entity.getCoursedate();
        if (coursedate != null) {
            stmt.bindString(4, coursedate);
        }

        String deviceid = entity.getDeviceid();
        if (deviceid != null) {
            stmt.bindString(5, deviceid);
        }

        String beforedate = entity.getBeforedate();
        if (beforedate != null) {
            stmt.bindString(6, beforedate);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }

        String islogo = entity.getIslogo();
        if (islogo != null) {
            stmt.bindString(8, islogo);
        }

        stmt.bindLong(9, entity.getBeforefwater());
        stmt.bindLong(10, entity.getBeforeffat());

        String isUpNet = entity.getIsUpNet();
        if (isUpNet != null) {
            stmt.bindString(11, isUpNet);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset itself. A NULL S_ID yields null instead of the 0 that
        // getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BeforeCourseData readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's parameter order, which equals the column order.
        // With offset 0, for example, column 8 becomes beforefwater and column 10 becomes isUpNet.
        BeforeCourseData entity = new BeforeCourseData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // sId
            cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coursedate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // beforedate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // address
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // islogo
            cursor.getInt(offset + 8), // beforefwater
            cursor.getInt(offset + 9), // beforeffat
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // isUpNet
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BeforeCourseData entity, int offset) {
        // Refills an existing object in place, column by column, with the same null handling as
        // the constructor path.
        entity.setSId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoursedate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBeforedate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIslogo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBeforefwater(cursor.getInt(offset + 8));
        entity.setBeforeffat(cursor.getInt(offset + 9));
        entity.setIsUpNet(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(BeforeCourseData entity, long rowId) {
        // Stores the SQLite row id as sId so that later updates and deletes find this row. The
        // same value is returned as the entity's key.
        entity.setSId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BeforeCourseData entity) {
        if (entity != null) {
            // A null entity gives a null key rather than an exception.
            return entity.getSId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BeforeCourseData entity) {
        // An sId of null means the entity has not been inserted yet.
        return entity.getSId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refresh an existing entity through the three-argument
        // readEntity.
        return true;
    }

}
