/*
 * Recreation strategy for MigrationHelper: it drops six tables by their fixed quoted names, then
 * has DaoMaster create every table.
 */
package app.data;


import org.greenrobot.greendao.database.Database;

import dao.DaoMaster;

public final class MigrationCallback implements MigrationHelper.TableRecreator {

    @Override
    public final void dropAllTables(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"BLOOD_PRESSURE\"");
        db.execSQL("DROP TABLE IF EXISTS \"BLOOD_SUGAR\"");
        db.execSQL("DROP TABLE IF EXISTS \"BREATH_BEAN\"");
        db.execSQL("DROP TABLE IF EXISTS \"HEART_RATE\"");
        db.execSQL("DROP TABLE IF EXISTS \"MEDICATION_BEAN\"");
        db.execSQL("DROP TABLE IF EXISTS \"WATER_BEAN\"");
    }

    @Override
    public final void createAllTables(Database db) {
        // The true flag makes greenDAO use CREATE TABLE IF NOT EXISTS, so any table not dropped
        // above keeps its old schema.
        DaoMaster.createAllTables(db, true);
    }

}
