/*
 * Upgrades the database schema while keeping the rows of six DAO tables. Each existing table is
 * copied into a temporary table with a _TEMP suffix, all tables are dropped and recreated, and the
 * rows are then copied back. Only columns found in both the old copy and the new table carry their
 * values over, and new NOT NULL columns are filled with their default value or an empty string.
 * Recreation uses the MigrationCallback held in MigrationHelper's static weak reference and falls
 * back to MigrationHelper.invokeDaoMethod when that reference yields null. An SQL failure on one
 * table is logged, and the loop moves on to the next table.
 */
package app.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import com.zalvonex.ratatrack.daykeep.greenDao.BloodPressureDao;
import com.zalvonex.ratatrack.daykeep.greenDao.BloodSugarDao;
import com.zalvonex.ratatrack.daykeep.greenDao.BreathBeanDao;
import com.zalvonex.ratatrack.daykeep.greenDao.HeartRateDao;
import com.zalvonex.ratatrack.daykeep.greenDao.MedicationBeanDao;
import com.zalvonex.ratatrack.daykeep.greenDao.WaterBeanDao;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import dao.DaoMaster;

public final class GreenDaoMigrationHelper extends DaoMaster.OpenHelper {

    public GreenDaoMigrationHelper(Context context) {
        super(context);
    }

    /**
     * Runs on any version change handed to the open helper. Because oldVersion and newVersion are
     * never read, every upgrade runs the same copy, recreate and restore steps.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MigrationCallback migrationCallback = new MigrationCallback();
        Class[] daoClasses = new Class[]{HeartRateDao.class, BloodSugarDao.class, BloodPressureDao.class,
                WaterBeanDao.class, BreathBeanDao.class, MedicationBeanDao.class};
        // Sets shared static state in MigrationHelper, which the recreation step reads back below.
        // Because the reference is weak, that step also handles get() returning null.
        MigrationHelper.callbackRef = new WeakReference<>(migrationCallback);
        StandardDatabase database = new StandardDatabase(db);

        // copy every existing table into a temporary table
        for (int i = 0; i < daoClasses.length; i++) {
            String tempTableName = null;
            DaoConfig daoConfig = new DaoConfig(database, daoClasses[i]);
            String tableName = daoConfig.tablename;
            // Tables that were absent from the old schema are skipped and end up created empty.
            // The false here differs from the true passed later, when the check is for the
            // temporary copy.
            if (MigrationHelper.isTableExists(database, false, tableName)) {
                try {
                    tempTableName = daoConfig.tablename.concat("_TEMP");
                    // Clears any leftover temporary table with the same name, because CREATE TABLE
                    // AS fails if one already exists.
                    database.execSQL("DROP TABLE IF EXISTS " + tempTableName + ";");
                    // CREATE TABLE AS SELECT copies the column names and rows but no keys or
                    // constraints. A TEMPORARY table lives only as long as this connection.
                    database.execSQL("CREATE TEMPORARY TABLE " + tempTableName + " AS SELECT * FROM `" + tableName + "`;");
                } catch (SQLException e) {
                    // No copy exists in this case, so the restore loop skips this table and it
                    // stays empty after recreation.
                    Log.e("MigrationHelper", "\u3010Failed to generate temp table\u3011" + tempTableName, e);
                }
            }
        }

        // recreate the tables, through the registered callback if it is still alive
        MigrationHelper.TableRecreator recreator = null;
        Reference callbackRef = MigrationHelper.callbackRef;
        if (callbackRef != null) {
            recreator = (MigrationHelper.TableRecreator) callbackRef.get();
        }
        if (recreator != null) {
            recreator.dropAllTables(database);
            recreator.createAllTables(database);
        } else {
            MigrationHelper.invokeDaoMethod(database, "dropTable", true, daoClasses);
            MigrationHelper.invokeDaoMethod(database, "createTable", false, daoClasses);
        }

        // copy the data back from the temporary tables
        for (int i = 0; i < daoClasses.length; i++) {
            // The name is rebuilt the same way as in the first loop, so the _TEMP name matches the
            // copy made there.
            String tableName = new DaoConfig(database, daoClasses[i]).tablename;
            String tempTableName = tableName.concat("_TEMP");
            if (MigrationHelper.isTableExists(database, true, tempTableName)) {
                try {
                    List newColumns = MigrationHelper.TableColumn.getColumns(database, tableName);
                    List tempColumns = MigrationHelper.TableColumn.getColumns(database, tempTableName);
                    ArrayList selectColumns = new ArrayList<>(newColumns.size());
                    ArrayList intoColumns = new ArrayList<>(newColumns.size());
                    for (MigrationHelper.TableColumn column : (List<MigrationHelper.TableColumn>) tempColumns) {
                        // Which columns count as shared depends on TableColumn equality. The same
                        // quoted name goes into both lists, so the INSERT and SELECT positions
                        // line up.
                        if (newColumns.contains(column)) {
                            String columnName = "`" + column.name + "`";
                            intoColumns.add(columnName);
                            selectColumns.add(columnName);
                        }
                    }
                    // new not-null columns get their default value
                    for (MigrationHelper.TableColumn column : (List<MigrationHelper.TableColumn>) newColumns) {
                        if (column.notNull && !tempColumns.contains(column)) {
                            String columnName = "`" + column.name + "`";
                            intoColumns.add(columnName);
                            // Example: old columns ID and NAME, with new columns ID, NAME and
                            // LEVEL NOT NULL DEFAULT 0, give INSERT (ID,NAME,LEVEL) SELECT
                            // ID,NAME,'0' AS LEVEL. With no default, LEVEL gets ''. New nullable
                            // columns are left out, so they take NULL or their declared default.
                            selectColumns.add((column.defaultValue != null ? "'" + column.defaultValue + "' AS " : "'' AS ") + columnName);
                        }
                    }
                    // When the tables share no columns, nothing is inserted, but the temporary
                    // table is still dropped.
                    if (intoColumns.size() != 0) {
                        // REPLACE INTO overwrites a row whose key already exists instead of
                        // failing, so when keys repeat in the copy, the last row wins.
                        database.execSQL("REPLACE INTO `" + tableName + "` (" + TextUtils.join(",", intoColumns) + ") SELECT "
                                + TextUtils.join(",", selectColumns) + " FROM " + tempTableName + ";");
                    }
                    // This drop sits inside the try, so if the insert throws, the temporary table
                    // remains until the connection closes.
                    database.execSQL("DROP TABLE " + tempTableName);
                } catch (SQLException e) {
                    Log.e("MigrationHelper", "\u3010Failed to restore data from temp table \u3011" + tempTableName, e);
                }
            }
        }
    }
}
