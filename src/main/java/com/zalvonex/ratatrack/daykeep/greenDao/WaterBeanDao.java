/*
 * Maps WaterBean objects to rows of the WATER_BEAN SQLite table for greenDAO. Each entity has an
 * id, a date, an amount and a target, and every column except the key may be NULL. bindValues
 * writes the fields in column order, and readEntity reads them back at the same offsets.
 * Properties, the bind indexes, the cursor offsets and createTable must stay in the same order.
 */
package com.zalvonex.ratatrack.daykeep.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvonex.ratatrack.daykeep.dbbean.WaterBean;

import java.util.Date;

import org.greenrobot.greendao.database.DatabaseStatement;

import database.DatabaseHelper;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public final class WaterBeanDao extends AbstractDao<WaterBean, Long> {

    public static final String TABLENAME = "WATER_BEAN";


    /**
     * Column metadata: the ordinal is the column position, and the last argument is the SQL column
     * name.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Date = new Property(1, Date.class, "date", false, "DATE");
        public static final Property Amount = new Property(2, Long.class, "amount", false, "AMOUNT");
        public static final Property Target = new Property(3, Long.class, "target", false, "TARGET");
    }

    public WaterBeanDao(DaoConfig config, DatabaseHelper daoSession) {
        super(config, daoSession);
    }


    @Override
    public final void bindValues(SQLiteStatement stmt, WaterBean entity) {
        // Clearing first makes every null field below stay unbound, which SQLite stores as NULL,
        // so no value survives from an earlier entity.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        Date date = entity.getDate();
        if (date != null){
            // The date is saved as epoch milliseconds in an INTEGER column.
            stmt.bindLong(2, date.getTime());
        }
        Long amount = entity.getAmount();
        if (amount != null){
            // Amount and target are plain integers with no unit conversion. A null amount or
            // target becomes NULL, not zero.
            stmt.bindLong(3, amount);
        }
        Long target = entity.getTarget();
        if (target != null){
            stmt.bindLong(4, target);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, WaterBean entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's statement wrapper, so both overloads
        // must change together.
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        Date date = entity.getDate();
        if (date != null){
            stmt.bindLong(2, date.getTime());
        }
        Long amount = entity.getAmount();
        if (amount != null){
            stmt.bindLong(3, amount);
        }
        Long target = entity.getTarget();
        if (target != null){
            stmt.bindLong(4, target);
        }
    }

    @Override
    public final Long updateKeyAfterInsert(WaterBean entity, long rowId) {
        // Writes the SQLite rowid back into the entity, so that it has a key once it is inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public final Long getKey(WaterBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public final WaterBean readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 3 in the order id, date, amount, target, turning
        // each NULL into a null field.
        WaterBean cf = new WaterBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset), // Id
                cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3)
        );
        return cf;
    }

    /**
     * Refills an existing entity from a row; must match readEntity(Cursor, int).
     */
    @Override
    public final void readEntity(Cursor cursor, WaterBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setDate(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setAmount(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTarget(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, without building the entity.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }
    
    @Override
    public final boolean hasKey(WaterBean entity) {
        return entity.getId() != null;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // All columns after _id allow NULL, which matches the null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"WATER_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"DATE\" INTEGER," +
                "\"AMOUNT\" INTEGER," +
                "\"TARGET\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATER_BEAN\"");
    }
}
