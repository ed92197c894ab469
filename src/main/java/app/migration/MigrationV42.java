package app.migration;

import android.database.sqlite.SQLiteDatabase;

import app.storage.ReportDatabaseHelper;

/**
 * Version 42 to 43: the triggers are replaced by the current ones, which also watch item groups
 * and keep item positions contiguous when an item is deleted.
 */
public final class MigrationV42 {

    private static final String[] TRIGGERS = {
            "insert_session_trigger", "edit_session_trigger", "delete_session_trigger",
            "insert_item_trigger", "update_item_trigger", "delete_item_trigger"};

    private MigrationV42() {
    }

    public static void migrate(SQLiteDatabase db) {
        for (String trigger : TRIGGERS) {
            db.execSQL("DROP TRIGGER IF EXISTS " + trigger);
        }
        ReportDatabaseHelper.createTriggers(db);
    }
}
