package com.zalvonex.ratatrack.daykeep.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvonex.ratatrack.daykeep.dbbean.WaterBean;

import java.util.Date;

import org.greenrobot.greendao.database.DatabaseStatement;

import database.DatabaseHelper;

import sd.a_2;
import sd.d_2;

public final class WaterBeanDao extends a_2 {

    /**
     * Columns follow the Properties ordinals; cursor index N matches statement parameter N+1.
     */
    public static final String TABLENAME = "WATER_BEAN";


    public static class Properties {
        public static final d_2 Id = new d_2(0, Long.class, "id", true, "_id");
        /**
         * Stored as epoch milliseconds in an integer column.
         */
        public static final d_2 Date = new d_2(1, Date.class, "date", false, "DATE");
        public static final d_2 Amount = new d_2(2, Long.class, "amount", false, "AMOUNT");
        public static final d_2 Target = new d_2(3, Long.class, "target", false, "TARGET");
    }

    public WaterBeanDao(vd.a_2 config, DatabaseHelper rootHelp) {
        super(config);
    }


    /**
     * Null fields are left unbound, so clearing first keeps values from a previous row out of this
     * one.
     */
    @Override
    public final void c(SQLiteStatement stmt, Object entityObject) {
        WaterBean entity = (WaterBean) entityObject;
        stmt.clearBindings();

        // A null id lets SQLite assign the row id on insert.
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

    /**
     * Same binding as the SQLiteStatement version; keep both in step.
     */
    @Override
    public final void d(DatabaseStatement stmt, Object entityObject) {
        WaterBean entity = (WaterBean) entityObject;
        stmt.f();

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

    /**
     * Copies the id SQLite assigned into the entity after an insert and returns it as the key.
     */
    @Override
    public final Object D(Object entity, long rowId) {
        ((WaterBean) entity).setId(rowId);
        return rowId;
    }

    /**
     * Null for a null entity or one not yet inserted.
     */
    @Override
    public final Object l(Object entityObject) {
        WaterBean entity = (WaterBean) entityObject;
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public final void p(){
    }

    /**
     * Creates an entity from a row, reading columns by Properties ordinal; every column may be
     * null.
     */
    @Override
    public final Object v(Cursor cursor) {
        WaterBean cf = new WaterBean(
                cursor.isNull(0) ? null : cursor.getLong(0), // Id
                cursor.isNull(1) ? null : new Date(cursor.getLong(1)),
                cursor.isNull(2) ? null : cursor.getLong(2),
                cursor.isNull(3) ? null : cursor.getLong(3)
        );
        return cf;
    }

    /**
     * Refills an existing entity from a row; must match v.
     */
    @Override
    public final void w(Cursor cursor, Object entityObject) {
        WaterBean entity = (WaterBean) entityObject;
        entity.setId(cursor.isNull(0) ? null : cursor.getLong(0));
        entity.setDate(cursor.isNull(1) ? null : new Date(cursor.getLong(1)));
        entity.setAmount(cursor.isNull(2) ? null : cursor.getLong(2));
        entity.setTarget(cursor.isNull(3) ? null : cursor.getLong(3));
    }

    /**
     * Reads only the key column.
     */
    @Override
    public final Object x(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }
    
}
