/*
 * Converts BloodSugar entities to and from rows of BLOOD_SUGAR for greenDAO's AbstractDao.
 * createTable and dropTable manage the table, the bindValues overloads copy an entity into a
 * prepared statement, and readKey and readEntity rebuild it from a cursor row. Every field is an
 * object type, so every column besides the key is nullable and both directions check each one for
 * null. The column order, Properties ordinals, bind indexes and cursor offsets must be changed
 * together.
 */
package com.zalvonex.ratatrack.daykeep.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvonex.ratatrack.daykeep.dbbean.BloodSugar;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import database.DatabaseHelper;

/** DAO for table "BLOOD_SUGAR". */
public final class BloodSugarDao extends AbstractDao<BloodSugar, Long> {

    public static final String TABLENAME = "BLOOD_SUGAR";

    /** Ordinal N is cursor column N and statement parameter N+1. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Date = new Property(1, Date.class, "date", false, "DATE");
        public static final Property State = new Property(2, String.class, "state", false, "STATE");
        public static final Property ValueMg = new Property(3, Double.class, "valueMg", false, "VALUE_MG");
        public static final Property ValueMo = new Property(4, Double.class, "valueMo", false, "VALUE_MO");
        public static final Property Result = new Property(5, String.class, "result", false, "RESULT");
        public static final Property Note = new Property(6, String.class, "note", false, "NOTE");
    }

    public BloodSugarDao(DaoConfig config, DatabaseHelper daoSession) {
        super(config, daoSession);
    }

    /**
     * IF NOT EXISTS is added only when ifNotExists is true; otherwise creating an existing table
     * fails. The two readings are REAL columns with no NOT NULL, matching the Double fields.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLOOD_SUGAR\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"DATE\" INTEGER," +
                "\"STATE\" TEXT," +
                "\"VALUE_MG\" REAL," +
                "\"VALUE_MO\" REAL," +
                "\"RESULT\" TEXT," +
                "\"NOTE\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOOD_SUGAR\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodSugar entity) {
        // Clearing is needed because the statement is reused: a null field is skipped below and
        // must end up as NULL, not as the value bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        Date date = entity.getDate();
        // The date goes in as epoch milliseconds from getTime(); readEntity turns the long back
        // into a Date.
        if (date != null) stmt.bindLong(2, date.getTime());
        String state = entity.getState();
        if (state != null) stmt.bindString(3, state);
        Double valueMg = entity.getValueMg();
        // The readings are unboxed only when present; a null valueMg leaves parameter 4 unbound,
        // which after clearBindings is stored as NULL.
        if (valueMg != null) stmt.bindDouble(4, valueMg);
        Double valueMo = entity.getValueMo();
        if (valueMo != null) stmt.bindDouble(5, valueMo);
        String result = entity.getResult();
        if (result != null) stmt.bindString(6, result);
        String note = entity.getNote();
        if (note != null) stmt.bindString(7, note);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodSugar entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; keep the
        // two identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        Date date = entity.getDate();
        if (date != null) stmt.bindLong(2, date.getTime());
        String state = entity.getState();
        if (state != null) stmt.bindString(3, state);
        Double valueMg = entity.getValueMg();
        if (valueMg != null) stmt.bindDouble(4, valueMg);
        Double valueMo = entity.getValueMo();
        if (valueMo != null) stmt.bindDouble(5, valueMo);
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
    public BloodSugar readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal and becomes null when the cursor reports
        // NULL, so a row with an empty VALUE_MO yields an entity whose valueMo is null rather than
        // 0.0.
        return new BloodSugar(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, BloodSugar entity, int offset) {
        // Refills a given entity with the same mapping as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setDate(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setState(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValueMg(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setValueMo(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setResult(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(BloodSugar entity, long rowId) {
        // Stores the row id SQLite assigned, so the entity carries its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BloodSugar entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BloodSugar entity) {
        // Needs a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base class set the key after insert through updateKeyAfterInsert.
        return true;
    }
}
