/*
 * Maps MedicationBean objects to rows of the MEDICATION_BEAN SQLite table for greenDAO. The
 * bindValues overloads write an entity's fields into statement parameters, the two readEntity
 * overloads build or refill an entity from cursor columns, and createTable and dropTable manage
 * the schema. Column order is kept in four places: the Properties ordinals, the bind indexes
 * (ordinal plus one), the cursor offsets (offset plus ordinal) and the CREATE TABLE list. All four
 * must change together. Dates are stored as epoch milliseconds, and the time list is stored as one
 * text column produced by the shared converter.
 */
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

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public final class MedicationBeanDao extends AbstractDao<MedicationBean, Long> {

    public static final String TABLENAME = "MEDICATION_BEAN";

    /**
     * A single converter instance serves every bind and read in this DAO. It turns the time list
     * into the text held in MEDICATION_TIME_BEAN_LIST and back again.
     */
    public final MedicationTimeBean_Converter medicationTimeConverter = new MedicationTimeBean_Converter();

    /**
     * Each ordinal is the column's position in the table, so reordering these entries without also
     * changing bindValues, readEntity and createTable breaks the mapping.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property MedicationName = new Property(1, String.class, "medicationName", false, "MEDICATION_NAME");
        public static final Property Dosage = new Property(2, String.class, "dosage", false, "DOSAGE");
        public static final Property Unit = new Property(3, String.class, "unit", false, "UNIT");
        public static final Property Frequency = new Property(4, String.class, "frequency", false, "FREQUENCY");
        /**
         * Declared as String because the list is saved as converted text rather than in a table of
         * its own.
         */
        public static final Property MedicationTimeBeanList = new Property(5, String.class, "medicationTimeBeanList", false, "MEDICATION_TIME_BEAN_LIST");
        /**
         * Both dates are declared as Date here but stored as INTEGER milliseconds.
         */
        public static final Property StartDate = new Property(6, Date.class, "startDate", false, "START_DATE");
        public static final Property EndDate = new Property( 7, Date.class, "endDate", false, "END_DATE");

    }

    public MedicationBeanDao(DaoConfig config, DatabaseHelper daoSession) {
        super(config, daoSession);
    }


    @Override
    public final void bindValues(SQLiteStatement stmt, MedicationBean entity) {
        // Statements are reused, so the old values have to be cleared first. Any field skipped
        // below because it is null then stays unbound, which SQLite treats as NULL, and nothing
        // from the previous entity carries over.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next _id itself.
        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }
        // There is no null check here, matching the NOT NULL column: every saved medication needs
        // a name.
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
            // The whole list is stored as the single string returned by the converter, and
            // readEntity reverses this with convertToEntityProperty.
            stmt.bindString(6, medicationTimeConverter.convertToDatabaseValue(medicationTimeBeanList));
        }

        Date startDate = entity.getStartDate();
        if (startDate != null){
            // Stored as getTime() milliseconds. A stored value of 1000 is read back as new
            // Date(1000), the same instant.
            stmt.bindLong(7, startDate.getTime());
        }
        Date endDate = entity.getEndDate();
        if (endDate != null){
            stmt.bindLong(8, endDate.getTime());
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, MedicationBean entity) {
        // Performs the same binding as the SQLiteStatement overload, but through greenDAO's
        // statement wrapper. Any edit must be made in both overloads.
        stmt.clearBindings();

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

    @Override
    public final Long updateKeyAfterInsert(MedicationBean entity, long rowId) {
        // Copies the new row id into the entity so that later updates and deletes by key reach
        // this row. The _id column is INTEGER PRIMARY KEY, so it is SQLite's rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public final Long getKey(MedicationBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Allows existing objects to be refilled in place through the three-argument readEntity.
        return true;
    }

    @Override
    public final MedicationBean readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor, so column n is read at offset
        // + n. MEDICATION_NAME is read without an isNull check because the schema forbids NULL
        // there.
        MedicationBean cf = new MedicationBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset), // Id
                cursor.getString(offset + 1), // MedicationName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Dosage
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Unit
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Frequency
                cursor.isNull(offset + 5) ? null : medicationTimeConverter.convertToEntityProperty(cursor.getString(offset + 5)), // medicationTimeBeanList
                cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // startDate
                cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)) // endDate
        );
        return cf;
    }

    /**
     * Refills an existing entity from a row instead of creating one; must stay in step with readEntity(Cursor, int).
     */
    @Override
    public final void readEntity(Cursor cursor, MedicationBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setMedicationName(cursor.getString(offset + 1));
        entity.setDosage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFrequency(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMedicationTimeBeanList(cursor.isNull(offset + 5) ? null : medicationTimeConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setStartDate(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setEndDate(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
    }

    /**
     * Reads only the key from the first column, null when the row has no id.
     */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }
    
    @Override
    public final boolean hasKey(MedicationBean entity) {
        // True once an id exists, whether the caller set it or updateKeyAfterInsert did after an
        // insert.
        return entity.getId() != null;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEDICATION_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"MEDICATION_NAME\" TEXT NOT NULL ," +
                "\"DOSAGE\" TEXT," +
                "\"UNIT\" TEXT," +
                "\"FREQUENCY\" TEXT," +
                "\"MEDICATION_TIME_BEAN_LIST\" TEXT," +
                "\"START_DATE\" INTEGER," +
                "\"END_DATE\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, dropping a missing table does nothing instead of failing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDICATION_BEAN\"");
    }
}
