package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

/**
 * Whether the app can use its report database at all.
 */
public final class DatabaseChecker {

    private DatabaseChecker() {
    }

    /**
     * True when there is no database yet (it will be created), or when the file opens as a SQLite
     * database whose version this app can read or migrate (at most version). False for a file that
     * does not open, and for a database written by a newer version of the app.
     */
    public static boolean isAccessible(Context context, String name, int version) {
        File file = context.getDatabasePath(name);
        if (!file.exists()) {
            return true;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return db.getVersion() <= version;
        } catch (SQLiteException e) {
            return false;
        }
    }
}
