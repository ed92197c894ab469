package app.migration;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.UUID;

/**
 * Version 40 to 41: every item gets a uuid and an image uuid, which identify it when a report is
 * exported or imported. Existing items get fresh ones.
 */
public final class MigrationV40 {

    private MigrationV40() {
    }

    public static void migrate(SQLiteDatabase db) {
        SchemaSteps.addColumn(db, "items", "uuid", "TEXT");
        SchemaSteps.addColumn(db, "items", "image_uuid", "TEXT");

        try (Cursor cursor = db.rawQuery("SELECT _id FROM items WHERE uuid IS NULL OR image_uuid IS NULL", null)) {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("uuid", UUID.randomUUID().toString());
                values.put("image_uuid", UUID.randomUUID().toString());
                db.update("items", values, "_id = ?", new String[]{String.valueOf(cursor.getLong(0))});
            }
        }
    }
}
