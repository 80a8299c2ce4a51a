/*
 * Ties the six table DAOs to one schema version and one database file name. The static helpers
 * create or drop each table in a fixed order. The constructor registers the same six DAO classes
 * so that each has a config in daoConfigMap, and newSession builds a DatabaseHelper from that map.
 * OpenHelper opens the named file at SCHEMA_VERSION and builds every table when the file is first
 * created.
 */
package dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvonex.ratatrack.daykeep.greenDao.BloodPressureDao;
import com.zalvonex.ratatrack.daykeep.greenDao.BloodSugarDao;
import com.zalvonex.ratatrack.daykeep.greenDao.BreathBeanDao;
import com.zalvonex.ratatrack.daykeep.greenDao.HeartRateDao;
import com.zalvonex.ratatrack.daykeep.greenDao.MedicationBeanDao;
import com.zalvonex.ratatrack.daykeep.greenDao.WaterBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import database.DatabaseHelper;

/** Master of the app's greenDAO schema: creates and drops the six tables and opens sessions. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value makes an open of an existing file go through the helper's upgrade path;
     * the data test builds a file one version lower to exercise that.
     */
    public static final int SCHEMA_VERSION = 11;
    public static final String DB_NAME = "heart_rate.db";

    /**
     * Passing true lets this run on a database that already has some of the tables. Passing false
     * creates each table without that guard, so it fails on any table that already exists.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        HeartRateDao.createTable(db, ifNotExists);
        BloodPressureDao.createTable(db, ifNotExists);
        BloodSugarDao.createTable(db, ifNotExists);
        WaterBeanDao.createTable(db, ifNotExists);
        BreathBeanDao.createTable(db, ifNotExists);
        MedicationBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        HeartRateDao.dropTable(db, ifExists);
        BloodPressureDao.dropTable(db, ifExists);
        BloodSugarDao.dropTable(db, ifExists);
        WaterBeanDao.dropTable(db, ifExists);
        BreathBeanDao.dropTable(db, ifExists);
        MedicationBeanDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the raw Android database in greenDAO's Database interface.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each DAO class has to be registered here, because DatabaseHelper looks up every DAO's config
     * in the map and fails on one that is missing.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(HeartRateDao.class);
        registerDaoClass(BloodPressureDao.class);
        registerDaoClass(BloodSugarDao.class);
        registerDaoClass(WaterBeanDao.class);
        registerDaoClass(BreathBeanDao.class);
        registerDaoClass(MedicationBeanDao.class);
    }

    @Override
    public DatabaseHelper newSession() {
        return new DatabaseHelper(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DatabaseHelper newSession(IdentityScopeType type) {
        return new DatabaseHelper(db, type, daoConfigMap);
    }

    /** Creates all tables on a new install; upgrades are left to the subclass. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context) {
            super(context, DB_NAME, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough because onCreate runs only on a new, empty file.
            createAllTables(db, false);
        }
    }
}
