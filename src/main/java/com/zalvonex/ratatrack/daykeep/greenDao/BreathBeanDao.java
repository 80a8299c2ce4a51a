/*
 * Converts BreathBean entities to and from BREATH_BEAN rows for greenDAO's AbstractDao, with
 * createTable and dropTable for the schema, bindValues for writing an entity into a prepared
 * statement, and readKey and readEntity for reading a cursor row back. Only the key and time may
 * be NULL; the other five columns hold primitives and are NOT NULL. Schema order, Properties
 * ordinals, bind indexes and cursor offsets have to stay aligned.
 */
package com.zalvonex.ratatrack.daykeep.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvonex.ratatrack.daykeep.dbbean.BreathBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import database.DatabaseHelper;

/** DAO for table "BREATH_BEAN" (ORDER and GROUP are SQL words, so they are quoted). */
public final class BreathBeanDao extends AbstractDao<BreathBean, Long> {

    public static final String TABLENAME = "BREATH_BEAN";

    /** Ordinal N is cursor column N and statement parameter N+1. */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Order = new Property(1, int.class, "order", false, "ORDER");
        public static final Property Group = new Property(2, int.class, "group", false, "GROUP");
        public static final Property Complete = new Property(3, boolean.class, "complete", false, "COMPLETE");
        public static final Property Time = new Property(4, String.class, "time", false, "TIME");
        public static final Property Locked = new Property(5, boolean.class, "locked", false, "LOCKED");
        public static final Property CompleteTime = new Property(6, long.class, "completeTime", false, "COMPLETE_TIME");
    }

    public BreathBeanDao(DaoConfig config, DatabaseHelper daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The two booleans are stored in INTEGER columns, since SQLite has no boolean type, and
        // completeTime is an INTEGER holding the long.
        db.execSQL("CREATE TABLE " + constraint + "\"BREATH_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ORDER\" INTEGER NOT NULL ," +
                "\"GROUP\" INTEGER NOT NULL ," +
                "\"COMPLETE\" INTEGER NOT NULL ," +
                "\"TIME\" TEXT," +
                "\"LOCKED\" INTEGER NOT NULL ," +
                "\"COMPLETE_TIME\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BREATH_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BreathBean entity) {
        // Clearing comes first because the statement is reused; a null time is skipped below and
        // must bind as NULL, not as the previous entity's time.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        stmt.bindLong(2, entity.getOrder());
        stmt.bindLong(3, entity.getGroup());
        // Booleans are written as 1 or 0; readEntity treats any nonzero value as true, so a stored
        // 2 also reads back as true.
        stmt.bindLong(4, entity.getComplete() ? 1L : 0L);
        String time = entity.getTime();
        if (time != null) stmt.bindString(5, time);
        stmt.bindLong(6, entity.getLocked() ? 1L : 0L);
        // completeTime is a primitive and is bound unconditionally, unlike the nullable time
        // string.
        stmt.bindLong(7, entity.getCompleteTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BreathBean entity) {
        // Same mapping as the DatabaseStatement overload for Android's SQLiteStatement; both must
        // be edited together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) stmt.bindLong(1, id);
        stmt.bindLong(2, entity.getOrder());
        stmt.bindLong(3, entity.getGroup());
        stmt.bindLong(4, entity.getComplete() ? 1L : 0L);
        String time = entity.getTime();
        if (time != null) stmt.bindString(5, time);
        stmt.bindLong(6, entity.getLocked() ? 1L : 0L);
        stmt.bindLong(7, entity.getCompleteTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public BreathBean readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus their ordinal; only the key and time are tested with
        // isNull, and the booleans come from getShort(...) != 0.
        return new BreathBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.getInt(offset + 1),
                cursor.getInt(offset + 2),
                cursor.getShort(offset + 3) != 0,
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getShort(offset + 5) != 0,
                cursor.getLong(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, BreathBean entity, int offset) {
        // Refills an existing entity using the same mapping as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setOrder(cursor.getInt(offset + 1));
        entity.setGroup(cursor.getInt(offset + 2));
        entity.setComplete(cursor.getShort(offset + 3) != 0);
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocked(cursor.getShort(offset + 5) != 0);
        entity.setCompleteTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(BreathBean entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so it has a key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BreathBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BreathBean entity) {
        // Reads the id directly, so the entity must not be null, whereas getKey tolerates null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the key back via updateKeyAfterInsert after
        // insert.
        return true;
    }
}
