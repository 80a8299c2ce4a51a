/*
 * Converts BloodPressure entities to and from rows of the BLOOD_PRESSURE table for greenDAO's
 * AbstractDao. createTable and dropTable issue the DDL, the bindValues overloads fill a prepared
 * statement from an entity, and readKey and readEntity rebuild the key or the entity from a cursor
 * row. The column order of the CREATE statement, the Properties ordinals, the bind indexes and the
 * cursor offsets must stay aligned, since a change in one shifts every later column.
 */
package com.zalvonex.ratatrack.daykeep.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvonex.ratatrack.daykeep.dbbean.BloodPressure;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import database.DatabaseHelper;

/** DAO for table "BLOOD_PRESSURE". */
public final class BloodPressureDao extends AbstractDao<BloodPressure, Long> {

    public static final String TABLENAME = "BLOOD_PRESSURE";

    /** Ordinal N is cursor column N and statement parameter N+1. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Date = new Property(1, Date.class, "date", false, "DATE");
        public static final Property ValueSys = new Property(2, int.class, "valueSys", false, "VALUE_SYS");
        public static final Property ValueDia = new Property(3, int.class, "valueDia", false, "VALUE_DIA");
        public static final Property ValuePul = new Property(4, int.class, "valuePul", false, "VALUE_PUL");
        public static final Property Result = new Property(5, String.class, "result", false, "RESULT");
        public static final Property Note = new Property(6, String.class, "note", false, "NOTE");
    }

    public BloodPressureDao(DaoConfig config, DatabaseHelper daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists the CREATE is skipped for an existing table instead of failing. The three
     * readings are NOT NULL because they are primitive ints; date, result and note can be NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLOOD_PRESSURE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"DATE\" INTEGER," +
                "\"VALUE_SYS\" INTEGER NOT NULL ," +
                "\"VALUE_DIA\" INTEGER NOT NULL ," +
                "\"VALUE_PUL\" INTEGER NOT NULL ," +
                "\"RESULT\" TEXT," +
                "\"NOTE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOOD_PRESSURE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodPressure entity) {
        // The statement is reused, so clearing first makes every null field skipped below bind as
        // NULL rather than keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        Date date = entity.getDate();
        // Dates are stored as epoch milliseconds: a Date whose getTime() is 1000 is bound as 1000,
        // and readEntity rebuilds it with new Date(1000).
        if (date != null) stmt.bindLong(2, date.getTime());
        stmt.bindLong(3, entity.getValueSys());
        stmt.bindLong(4, entity.getValueDia());
        stmt.bindLong(5, entity.getValuePul());
        String result = entity.getResult();
        if (result != null) stmt.bindString(6, result);
        String note = entity.getNote();
        if (note != null) stmt.bindString(7, note);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodPressure entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must change
        // together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        Date date = entity.getDate();
        if (date != null) stmt.bindLong(2, date.getTime());
        stmt.bindLong(3, entity.getValueSys());
        stmt.bindLong(4, entity.getValueDia());
        stmt.bindLong(5, entity.getValuePul());
        String result = entity.getResult();
        if (result != null) stmt.bindString(6, result);
        String note = entity.getNote();
        if (note != null) stmt.bindString(7, note);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public BloodPressure readEntity(Cursor cursor, int offset) {
        // Offset is where _id sits in the cursor, so each column is read at offset plus its
        // ordinal; nullable columns are tested with isNull first, while the int readings are read
        // directly.
        return new BloodPressure(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)),
                cursor.getInt(offset + 2),
                cursor.getInt(offset + 3),
                cursor.getInt(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, BloodPressure entity, int offset) {
        // Refills an existing entity in place with the same mapping as the constructor-based
        // readEntity above.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setDate(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setValueSys(cursor.getInt(offset + 2));
        entity.setValueDia(cursor.getInt(offset + 3));
        entity.setValuePul(cursor.getInt(offset + 4));
        entity.setResult(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(BloodPressure entity, long rowId) {
        // Puts the SQLite row id into the entity, so getId and hasKey see the stored row after
        // insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BloodPressure entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BloodPressure entity) {
        // Unlike getKey, this reads from the entity directly and so needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the key back through updateKeyAfterInsert after
        // an insert.
        return true;
    }
}
