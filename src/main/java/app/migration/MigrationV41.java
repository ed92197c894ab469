package app.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * Version 41 to 42: paragraph items (existing items are images) and the count of a report's
 * generated versions.
 */
public final class MigrationV41 {

    private MigrationV41() {
    }

    public static void migrate(SQLiteDatabase db) {
        SchemaSteps.addColumn(db, "items", "item_type", "TEXT DEFAULT 'Image'");
        SchemaSteps.addColumn(db, "sessions", "version_count", "INTEGER DEFAULT 0");
    }
}
