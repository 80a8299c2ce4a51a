package app.data;


import org.greenrobot.greendao.database.Database;

import dao.DaoMaster;

public final class MigrationCallback implements MigrationHelper.TableRecreator {

    @Override
    public final void dropAllTables(Database db) {
        Database dl = db;
        // IF EXISTS keeps a missing table from failing the upgrade.
        dl.execSQL("DROP TABLE IF EXISTS \"BLOOD_PRESSURE\"");
        dl.execSQL("DROP TABLE IF EXISTS \"BLOOD_SUGAR\"");
        dl.execSQL("DROP TABLE IF EXISTS \"BREATH_BEAN\"");
        dl.execSQL("DROP TABLE IF EXISTS \"HEART_RATE\"");
        dl.execSQL("DROP TABLE IF EXISTS \"MEDICATION_BEAN\"");
        dl.execSQL("DROP TABLE IF EXISTS \"WATER_BEAN\"");
    }

    @Override
    public final void createAllTables(Database db) {
        // The true flag creates only tables that do not already exist.
        DaoMaster.createAllTables(db, true);
    }

}
