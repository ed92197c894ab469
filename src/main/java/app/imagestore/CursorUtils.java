/*
 * Reads a typed value from the current row of an Android Cursor by column name, falling back to a
 * caller-supplied default. The default is used when the column is not in the result
 * (getColumnIndex returns -1) or the value is SQL NULL. This lets callers read optional columns
 * without checking for their presence.
 */
package app.imagestore;

import android.database.Cursor;

public class CursorUtils {

    public static boolean getBoolean(Cursor cursor, String column, boolean defaultValue) {
        int index = cursor.getColumnIndex(column);
        if (index >= 0 && !cursor.isNull(index)) {
            // Any non-zero integer counts as true, matching how booleans are usually stored as 0/1
            // integers in SQLite.
            return cursor.getInt(index) != 0;
        } else {
            return defaultValue;
        }
    }

    public static int getInt(Cursor cursor, String column, int defaultValue) {
        int index = cursor.getColumnIndex(column);
        if (index >= 0 && !cursor.isNull(index)) {
            return cursor.getInt(index);
        } else {
            return defaultValue;
        }
    }

    public static long getLong(Cursor cursor, String column, long defaultValue) {
        int index = cursor.getColumnIndex(column);
        if (index >= 0 && !cursor.isNull(index)) {
            return cursor.getLong(index);
        } else {
            return defaultValue;
        }
    }

    public static String getString(Cursor cursor, String column, String defaultValue) {
        int index = cursor.getColumnIndex(column);
        if (index >= 0 && !cursor.isNull(index)) {
            return cursor.getString(index);
        } else {
            return defaultValue;
        }
    }

}
