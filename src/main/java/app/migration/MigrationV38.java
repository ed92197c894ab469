package app.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * Version 38 to 39: item groups. Existing reports show groups, and existing items have none.
 */
public final class MigrationV38 {

    private MigrationV38() {
    }

    public static void migrate(SQLiteDatabase db) {
        SchemaSteps.addColumn(db, "sessions", "groups_enabled", "INTEGER DEFAULT 1");
        SchemaSteps.addColumn(db, "items", "item_group", "TEXT");
    }
}
