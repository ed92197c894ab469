package app.migration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Shared by the migration steps. A step may meet a database that already has a column (a copy
 * restored from a backup, or one created by a test), so columns are added only when absent.
 */
final class SchemaSteps {

    private SchemaSteps() {
    }

    static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                if (column.equals(cursor.getString(nameIndex))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Table, column and definition are constants of the steps, never user values.
     */
    static void addColumn(SQLiteDatabase db, String table, String column, String definition) {
        if (!hasColumn(db, table, column)) {
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + definition);
        }
    }
}
