package app.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * Version 39 to 40: a report's introduction text and the "add new items to the top" option.
 */
public final class MigrationV39 {

    private MigrationV39() {
    }

    public static void migrate(SQLiteDatabase db) {
        SchemaSteps.addColumn(db, "sessions", "introduction", "TEXT");
        SchemaSteps.addColumn(db, "sessions", "add_to_top", "INTEGER DEFAULT 0");
    }
}
