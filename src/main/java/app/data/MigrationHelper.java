package app.data;

import android.database.Cursor;

import org.greenrobot.greendao.database.Database;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Table helpers for GreenDaoMigrationHelper's upgrade. */
final class MigrationHelper {
    /** Recreates the tables during an upgrade; when it is gone, the DAOs' static methods are called instead. */
    static WeakReference<TableRecreator> callbackRef;

    interface TableRecreator {
        void dropAllTables(Database db);

        void createAllTables(Database db);
    }

    static boolean isTableExists(Database db, boolean isTemp, String tableName) {
        // Temporary tables are listed in sqlite_temp_master, not sqlite_master, so the caller must
        // say which catalog to search.
        String master = isTemp ? "sqlite_temp_master" : "sqlite_master";
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + master + " WHERE type = ? AND name = ?",
                new String[]{"table", tableName})) {
            // COUNT(*) always returns one row, and a count above 0 means the table exists.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    /** Calls the static dropTable/createTable(Database, boolean) of each DAO class. */
    static void invokeDaoMethod(Database db, String methodName, boolean isExists, Class[] daoClasses) {
        for (Class daoClass : daoClasses) {
            try {
                // Each DAO must declare this method with exactly (Database, boolean) parameters,
                // or the lookup fails.
                Method method = daoClass.getDeclaredMethod(methodName, Database.class, boolean.class);
                // The receiver is null because the method is static.
                method.invoke(null, db, isExists);
            } catch (ReflectiveOperationException e) {
                // Any reflection failure stops the loop at that DAO and names the DAO class and
                // method in the message.
                throw new IllegalStateException(daoClass.getName() + "." + methodName, e);
            }
        }
    }

    static final class TableColumn {
        String name;
        boolean notNull;
        String defaultValue;

        static List<TableColumn> getColumns(Database db, String tableName) {
            List<TableColumn> columns = new ArrayList<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(`" + tableName + "`)", null)) {
                while (cursor.moveToNext()) {
                    TableColumn column = new TableColumn();
                    column.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    column.notNull = cursor.getInt(cursor.getColumnIndexOrThrow("notnull")) == 1;
                    int dflt = cursor.getColumnIndexOrThrow("dflt_value");
                    // dflt_value is SQL NULL when the column has no default, and this is kept as
                    // Java null.
                    column.defaultValue = cursor.isNull(dflt) ? null : cursor.getString(dflt);
                    columns.add(column);
                }
            }
            return columns;
        }

        @Override
        public boolean equals(Object o) {
            // Only the name counts, so a column that changed its NOT NULL flag or default still
            // matches its old form.
            return o instanceof TableColumn && name.equals(((TableColumn) o).name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }
}
