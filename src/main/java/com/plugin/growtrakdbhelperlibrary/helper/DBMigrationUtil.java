/*
 * Builds, without running them, the SQL statements for a schema migration chosen by key. Only the
 * 8-to-9 key is handled. It adds uniqueDeviceId and uuid to the punches table only when the live
 * table lacks them, so a second run returns an empty list.
 */
package com.plugin.growtrakdbhelperlibrary.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBMigrationUtil {

    public static final String KEY_FOR_MIGRATION_8_TO_9 = "KEY_FOR_MIGRATION_8_TO_9";

    /**
     * getColumnIndex gives -1 for a column the result set lacks; the punches table must exist, or
     * rawQuery throws.
     */
    private static List<String> buildQueryListForMigration_8_to_9(SQLiteDatabase db) {
        List<String> sqlQueryList = new ArrayList<>();
        int uniqueDeviceIdColIndex = -1;
        int uuidColIndex = -1;

        // Get column names of `punches` table
        Cursor dataCursor = db.rawQuery("SELECT * FROM punches; ", null);
        uniqueDeviceIdColIndex = dataCursor.getColumnIndex("uniqueDeviceId");
        uuidColIndex = dataCursor.getColumnIndex("uuid");

        if (uniqueDeviceIdColIndex == -1) {
            sqlQueryList.add("ALTER TABLE punches ADD COLUMN uniqueDeviceId varchar(100) DEFAULT NULL ");
        }
        if (uuidColIndex == -1) {
            sqlQueryList.add("ALTER TABLE punches ADD COLUMN uuid blob(16) DEFAULT NULL ");
        }
        dataCursor.close();

        return sqlQueryList;
    }

    public static List<String> getQueryListMigrationByKey(String key, SQLiteDatabase database) {
        List<String> sqlQueryList = new ArrayList<>();
        switch (key){
            case KEY_FOR_MIGRATION_8_TO_9:
                sqlQueryList = buildQueryListForMigration_8_to_9(database);
                break;
            // Unknown keys give an empty list; a null key makes the switch throw a
            // NullPointerException.
            default:
                break;
        }

        return sqlQueryList;
    }
}
