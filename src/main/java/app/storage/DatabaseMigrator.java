package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

import app.util.FileCopyUtils;

/**
 * Upgrades an existing report database to the app's version. ReportDatabaseHelper.onUpgrade runs
 * only with a valid backup, so the database file is copied first and DatabaseState is told that
 * both copies are valid. After a failed upgrade the backup is copied back, so the reports are kept
 * as they were.
 */
public final class DatabaseMigrator {

    private static final String TAG = "DatabaseMigrator";

    private DatabaseMigrator() {
    }

    public static File getBackupFile(Context context, String name) {
        return context.getDatabasePath(name + ".backup");
    }

    /**
     * Returns true when an upgrade ran, false when there was nothing to do (no database yet, which
     * onCreate builds at the current version, or one already at version). Throws when the backup
     * cannot be made or the upgrade fails.
     */
    public static boolean migrate(Context context, String name, int version) {
        File main = context.getDatabasePath(name);
        if (!main.exists()) {
            return false;
        }
        File backup = getBackupFile(context, name);
        DatabaseState state = new DatabaseState(context);
        // A main copy marked invalid was left by an interrupted upgrade: start again from the
        // backup.
        if (!state.isMainValid() && state.isBackupValid()) {
            restore(context, state, backup, main);
        }
        // Opening read-write and closing again also folds a write-ahead log into the main file, so
        // the copy below is complete.
        int current;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            current = db.getVersion();
        } finally {
            db.close();
        }
        if (current >= version) {
            return false;
        }

        if (!FileCopyUtils.copyFile(main, backup) || !state.setValid(true, true)) {
            throw new IllegalStateException("could not back up the database before migrating it");
        }
        ReportDatabaseHelper helper = new ReportDatabaseHelper(context, name, version);
        try {
            helper.getWritableDatabase();
        } catch (RuntimeException e) {
            Log.e(TAG, String.format("migration from version %d failed", current), e);
            helper.close();
            restore(context, state, backup, main);
            throw e;
        }
        helper.close();
        // onUpgrade marked the backup invalid once every step had run.
        backup.delete();
        Log.i(TAG, String.format("migrated the database from version %d to %d", current, version));
        return true;
    }

    private static void restore(Context context, DatabaseState state, File backup, File main) {
        SQLiteDatabase.deleteDatabase(main);
        if (!FileCopyUtils.copyFile(backup, main)) {
            throw new IllegalStateException("could not restore the database from its backup");
        }
        state.setValid(true, true);
    }
}
