/*
 * Converts HeartRate entities to and from HEART_RATE rows for greenDAO's AbstractDao. The static
 * methods create and drop the table, the bindValues overloads copy an entity's eight fields into a
 * prepared statement, and readKey and readEntity rebuild a key or entity from a cursor row. value
 * and age are primitive ints in NOT NULL columns, while date and the four strings may be NULL. The
 * CREATE column order, Properties ordinals, bind indexes and cursor offsets must stay in step.
 */
package com.zalvonex.ratatrack.daykeep.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvonex.ratatrack.daykeep.dbbean.HeartRate;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import database.DatabaseHelper;

/** DAO for table "HEART_RATE". */
public final class HeartRateDao extends AbstractDao<HeartRate, Long> {

    public static final String TABLENAME = "HEART_RATE";

    /** Ordinal N is cursor column N and statement parameter N+1. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Date = new Property(1, Date.class, "date", false, "DATE");
        public static final Property Value = new Property(2, int.class, "value", false, "VALUE");
        public static final Property State = new Property(3, String.class, "state", false, "STATE");
        public static final Property Age = new Property(4, int.class, "age", false, "AGE");
        public static final Property Gender = new Property(5, String.class, "gender", false, "GENDER");
        public static final Property Result = new Property(6, String.class, "result", false, "RESULT");
        public static final Property Note = new Property(7, String.class, "note", false, "NOTE");
    }

    public HeartRateDao(DaoConfig config, DatabaseHelper daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists makes the call succeed on a database that already has the table; without it,
     * CREATE on an existing table fails.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HEART_RATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"DATE\" INTEGER," +
                "\"VALUE\" INTEGER NOT NULL ," +
                "\"STATE\" TEXT," +
                "\"AGE\" INTEGER NOT NULL ," +
                "\"GENDER\" TEXT," +
                "\"RESULT\" TEXT," +
                "\"NOTE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEART_RATE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HeartRate entity) {
        // The statement is reused, so clearing first ensures every null field skipped below is
        // bound as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        Date date = entity.getDate();
        // Date is stored as epoch milliseconds: a Date with getTime() of 60000 is bound as 60000
        // and read back as new Date(60000).
        if (date != null) stmt.bindLong(2, date.getTime());
        // value and age are bound unconditionally, as their NOT NULL columns require; the four
        // strings are bound only when non-null.
        stmt.bindLong(3, entity.getValue());
        String state = entity.getState();
        if (state != null) stmt.bindString(4, state);
        stmt.bindLong(5, entity.getAge());
        String gender = entity.getGender();
        if (gender != null) stmt.bindString(6, gender);
        String result = entity.getResult();
        if (result != null) stmt.bindString(7, result);
        String note = entity.getNote();
        if (note != null) stmt.bindString(8, note);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HeartRate entity) {
        // Same mapping as the DatabaseStatement overload, for Android's SQLiteStatement; keep them
        // identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        Date date = entity.getDate();
        if (date != null) stmt.bindLong(2, date.getTime());
        stmt.bindLong(3, entity.getValue());
        String state = entity.getState();
        if (state != null) stmt.bindString(4, state);
        stmt.bindLong(5, entity.getAge());
        String gender = entity.getGender();
        if (gender != null) stmt.bindString(6, gender);
        String result = entity.getResult();
        if (result != null) stmt.bindString(7, result);
        String note = entity.getNote();
        if (note != null) stmt.bindString(8, note);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public HeartRate readEntity(Cursor cursor, int offset) {
        // With eight columns the last is at offset + 7; nullable ones are checked with isNull, so
        // a NULL GENDER gives a null gender, while value and age are read straight as ints.
        return new HeartRate(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)),
                cursor.getInt(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    public void readEntity(Cursor cursor, HeartRate entity, int offset) {
        // Fills an existing entity in place using the same offsets as the constructor-based
        // readEntity.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setDate(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setValue(cursor.getInt(offset + 2));
        entity.setState(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAge(cursor.getInt(offset + 4));
        entity.setGender(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setResult(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNote(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(HeartRate entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so it has its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HeartRate entity) {
        // Tolerates a null entity by returning null; hasKey below does not.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HeartRate entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class write the key back through updateKeyAfterInsert after insert.
        return true;
    }
}
