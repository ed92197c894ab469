/*
 * Opens the report database, creating the sessions and items tables plus triggers that stamp
 * created and modified times and close gaps in item positions. Older files are upgraded by running
 * numbered migrations in sequence. Upgrades are guarded by DatabaseState: a valid backup and a
 * valid main must both be recorded. The main is marked invalid while migrations run and valid
 * again only after all of them finish, so a migration that throws leaves the main flagged invalid
 * and blocks later upgrades.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltalor.reportandrun.R;

import app.migration.MigrationV38;
import app.migration.MigrationV39;
import app.migration.MigrationV40;
import app.migration.MigrationV41;
import app.migration.MigrationV42;

import schema.ItemColumns;
import schema.SessionColumns;

public class ReportDatabaseHelper extends SQLiteOpenHelper {
    private final Context context;
    /**
     * The version this helper was built with, also handed to SQLiteOpenHelper. onUpgrade refuses
     * any target above it.
     */
    private final int version;

    public ReportDatabaseHelper(Context context, String dbPath, int version) {
        super(context, dbPath, null, version);
        this.context = context;
        this.version = version;
    }

    public static void createAll(SQLiteDatabase db) {
        // Tables are created first because the triggers refer to them.
        createTables(db);
        createTriggers(db);
    }

    public static void createTables(SQLiteDatabase db) {
        db.execSQL(SessionColumns.CREATE_TABLE);
        db.execSQL(ItemColumns.CREATE_TABLE);
    }

    public static void createTriggers(SQLiteDatabase db) {
        // SQLite's current_timestamp is UTC text, so the appended ' utc' records the zone inside
        // the stored string.
        db.execSQL("CREATE TRIGGER insert_session_trigger AFTER INSERT ON sessions \n" +
                "begin\n" +
                "UPDATE sessions " +
                " SET created = current_timestamp || ' utc', modified = current_timestamp || ' utc'" +
                "  WHERE _id = new._id;" +
                "end\n");

        // Fires only on edits to location, description or introduction, so its own write to
        // modified does not fire it again.
        db.execSQL("CREATE TRIGGER edit_session_trigger AFTER UPDATE OF location,description,introduction ON sessions \n" +
                "begin\n" +
                "UPDATE sessions " +
                " SET modified = current_timestamp || ' utc'" +
                "  WHERE _id = old._id;" +
                "end\n");

        // Deletes a session's items along with the session.
        db.execSQL("CREATE TRIGGER delete_session_trigger DELETE ON sessions \n" +
                "begin\n" +
                "  delete from items where session_id = old._id;\n" +
                "end\n");

        db.execSQL("CREATE TRIGGER insert_item_trigger AFTER INSERT ON items \n" +
                "begin\n" +
                "UPDATE sessions " +
                " SET modified = current_timestamp || ' utc'" +
                "  WHERE _id = new.session_id; " +
                "UPDATE items " +
                " SET created = current_timestamp || ' utc'," +
                "modified = current_timestamp || ' utc'" +
                "   WHERE _id = new._id;" +
                "end\n");

        // modified is not among the watched columns, so this trigger's own update of it does not
        // match.
        db.execSQL("CREATE TRIGGER update_item_trigger AFTER UPDATE OF description, position, designation, annotations, item_group ON items \n" +
                "begin\n" +
                "UPDATE sessions " +
                " SET modified = current_timestamp || ' utc'" +
                "  WHERE _id = old.session_id; " +
                "UPDATE items " +
                " SET modified = current_timestamp || ' utc'" +
                "  WHERE _id = old._id;" +
                "end\n");

        // Deleting an item moves every later item in the same session up one place, so positions
        // 1,2,3,4 with 2 deleted become 1,2,3.
        db.execSQL("CREATE TRIGGER delete_item_trigger DELETE ON items \n" +
                "begin\n" +
                "UPDATE sessions " +
                " SET modified = current_timestamp || ' utc'" +
                "  WHERE _id = old.session_id; " +
                "UPDATE items " +
                " SET position = position - 1" +
                "   WHERE position >  old.position AND session_id = old.session_id;" +
                "end\n");
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        if (!db.isReadOnly()) {
            // Set only on writable handles.
            db.execSQL("PRAGMA recursive_triggers = 'OFF'");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createAll(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > version) {
            throw new RuntimeException(context.getString(R.string.database_migration_version_too_high_error_message, newVersion, version));
        } else {
            DatabaseState state = new DatabaseState(context);
            if (!state.isBackupValid()) {
                throw new RuntimeException("cannot migrate without a valid backup db");
            } else if (!state.isMainValid()) {
                throw new RuntimeException("cannot migrate without a valid main db");
            } else {
                // Backup valid and main invalid for as long as the migrations are changing the
                // schema.
                state.setValid(true, false);

                // Each step runs when the old version is at most its number, so the steps chain.
                // From 40, V40, V41 and V42 run in that order; from 38, all five run.
                if (oldVersion <= 38) {
                    MigrationV38.migrate(db);
                }

                if (oldVersion <= 39) {
                    MigrationV39.migrate(db);
                }

                if (oldVersion <= 40) {
                    MigrationV40.migrate(db);
                }

                if (oldVersion <= 41) {
                    MigrationV41.migrate(db);
                }

                if (oldVersion <= 42) {
                    MigrationV42.migrate(db);
                }

                // Reached only if no migration threw.
                state.setValid(false, true);
            }
        }
    }
}
