package com.zalvonex.ratatrack.daykeep.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvonex.ratatrack.daykeep.dbbean.MedicationBean;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationTimeBean;
import com.zalvonex.ratatrack.daykeep.dbbean.MedicationTimeBean_Converter;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.database.DatabaseStatement;

import database.DatabaseHelper;

import sd.a_2;
import sd.d_2;

public final class MedicationBeanDao extends a_2 {

    /**
     * Column layout and bind order below must match this table's schema; all positions are tied to
     * the Properties ordinals.
     */
    public static final String TABLENAME = "MEDICATION_BEAN";

    public final MedicationTimeBean_Converter medicationTimeConverter = new MedicationTimeBean_Converter();

    /**
     * Ordinal N is cursor column N and statement parameter N+1, so reordering one entry breaks
     * every read and bind below.
     */
    public static class Properties {
        public static final d_2 Id = new d_2(0, Long.class, "id", true, "_id");
        public static final d_2 MedicationName = new d_2(1, String.class, "medicationName", false, "MEDICATION_NAME");
        public static final d_2 Dosage = new d_2(2, String.class, "dosage", false, "DOSAGE");
        public static final d_2 Unit = new d_2(3, String.class, "unit", false, "UNIT");
        public static final d_2 Frequency = new d_2(4, String.class, "frequency", false, "FREQUENCY");
        /**
         * The time list is kept as a single text column, encoded and decoded by
         * medicationTimeConverter.
         */
        public static final d_2 MedicationTimeBeanList = new d_2(5, String.class, "medicationTimeBeanList", false, "MEDICATION_TIME_BEAN_LIST");
        /**
         * Dates are stored as epoch milliseconds in an integer column.
         */
        public static final d_2 StartDate = new d_2(6, Date.class, "startDate", false, "START_DATE");
        public static final d_2 EndDate = new d_2( 7, Date.class, "endDate", false, "END_DATE");

    }

    public MedicationBeanDao(vd.a_2 config, DatabaseHelper rootHelp) {
        super(config);
    }


    /**
     * Binds an entity to a raw SQLite statement; parameters are 1-based, so column ordinal 0 goes
     * to parameter 1.
     */
    @Override
    public final void c(SQLiteStatement stmt, Object entityObject) {
        MedicationBean entity = (MedicationBean) entityObject;
        // Clearing first matters because null fields are skipped rather than bound, so a reused
        // statement would otherwise keep the previous row's values.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so SQLite assigns the row id on insert.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        // Name is bound with no null check, so the entity must always have a name when written.
        stmt.bindString(2, entity.getMedicationName());

        String dosage = entity.getDosage();
        if (dosage != null) {
            stmt.bindString(3, dosage);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(4, unit);
        }

        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(5, frequency);
        }

        List<MedicationTimeBean> medicationTimeBeanList = entity.getMedicationTimeBeanList();
        if (medicationTimeBeanList != null) {
            // The whole list is encoded into one string; an empty list is still bound, unlike a
            // null one.
            stmt.bindString(6, medicationTimeConverter.convertToDatabaseValue(medicationTimeBeanList));
        }

        Date startDate = entity.getStartDate();
        if (startDate != null){
            // Stored as milliseconds since the epoch, e.g. 1000 ms after the epoch is stored as
            // 1000.
            stmt.bindLong(7, startDate.getTime());
        }
        Date endDate = entity.getEndDate();
        if (endDate != null){
            stmt.bindLong(8, endDate.getTime());
        }
    }

    /**
     * Same binding as the SQLiteStatement version, for the wrapped statement type; the two must be
     * changed together.
     */
    @Override
    public final void d(DatabaseStatement stmt, Object entityObject) {
        MedicationBean entity = (MedicationBean) entityObject;
        stmt.f();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        stmt.bindString(2, entity.getMedicationName());

        String dosage = entity.getDosage();
        if (dosage != null) {
            stmt.bindString(3, dosage);
        }

        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(4, unit);
        }

        String frequency = entity.getFrequency();
        if (frequency != null) {
            stmt.bindString(5, frequency);
        }

        List<MedicationTimeBean> medicationTimeBeanList = entity.getMedicationTimeBeanList();
        if (medicationTimeBeanList != null) {
            stmt.bindString(6, medicationTimeConverter.convertToDatabaseValue(medicationTimeBeanList));
        }

        Date startDate = entity.getStartDate();
        if (startDate != null){
            stmt.bindLong(7, startDate.getTime());
        }
        Date endDate = entity.getEndDate();
        if (endDate != null){
            stmt.bindLong(8, endDate.getTime());
        }
    }

    /**
     * Writes the id SQLite assigned back into the entity after an insert and returns it as the
     * key.
     */
    @Override
    public final Object D(Object entity, long rowId) {
        ((MedicationBean) entity).setId(rowId);
        return rowId;
    }

    /**
     * Returns the key of an entity, or null for a null entity or one not yet inserted.
     */
    @Override
    public final Object l(Object entityObject) {
        MedicationBean entity = (MedicationBean) entityObject;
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
     * Builds a new entity from a row, reading columns by ordinal in the same order as Properties.
     */
    @Override
    public final Object v(Cursor cursor) {
        MedicationBean cf = new MedicationBean(
                cursor.isNull(0) ? null : cursor.getLong(0), // Id
                cursor.getString(1), // MedicationName
                cursor.isNull(2) ? null : cursor.getString(2), // Dosage
                cursor.isNull(3) ? null : cursor.getString(3), // Unit
                cursor.isNull(4) ? null : cursor.getString(4), // Frequency
                cursor.isNull(5) ? null : medicationTimeConverter.convertToEntityProperty(cursor.getString(5)), // medicationTimeBeanList
                cursor.isNull(6) ? null : new Date(cursor.getLong(6)), // startDate
                cursor.isNull(7) ? null : new Date(cursor.getLong(7)) // endDate
        );
        return cf;
    }

    /**
     * Refills an existing entity from a row instead of creating one; must stay in step with v.
     */
    @Override
    public final void w(Cursor cursor, Object entityObject) {
        MedicationBean entity = (MedicationBean) entityObject;
        entity.setId(cursor.isNull(0) ? null : cursor.getLong(0));
        entity.setMedicationName(cursor.getString(1));
        entity.setDosage(cursor.isNull(2) ? null : cursor.getString(2));
        entity.setUnit(cursor.isNull(3) ? null : cursor.getString(3));
        entity.setFrequency(cursor.isNull(4) ? null : cursor.getString(4));
        entity.setMedicationTimeBeanList(cursor.isNull(5) ? null : medicationTimeConverter.convertToEntityProperty(cursor.getString(5)));
        entity.setStartDate(cursor.isNull(6) ? null : new Date(cursor.getLong(6)));
        entity.setEndDate(cursor.isNull(7) ? null : new Date(cursor.getLong(7)));
    }

    /**
     * Reads only the key from column 0, null when the row has no id.
     */
    @Override
    public final Object x(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }
    
}
