/*
 * Tests DatabaseMigrator and DatabaseChecker on a database file built by hand at schema version
 * 38. createVersion38 writes the sessions table, optionally the items table, and stamps the
 * version. Each test then migrates or checks that file under the name and target version the
 * constants give, and reads the result back read-only through versionOnDisk or raw queries.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import database.DatabaseChecker;

@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class DatabaseMigratorTest {

    /** ReportAndRunApplication.getDatabaseName() and getDatabaseVersion(). */
    private static final String NAME = "com.example.sessions.db";
    /**
     * Target schema version passed to the migrator and the checker.
     */
    private static final int VERSION = 43;

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * A version-38 database: no item groups, uuids or types yet, and no report options.
     */
    private void createVersion38(boolean withItems) {
        File file = context.getDatabasePath(NAME);
        // getDatabasePath only names the file; its directory may not exist yet, and
        // openOrCreateDatabase needs it.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE sessions (_id INTEGER PRIMARY KEY AUTOINCREMENT, location TEXT, description TEXT, "
                + "designation TEXT, folder TEXT, created TEXT, modified TEXT)");
        db.execSQL("INSERT INTO sessions (location, description, created, modified) VALUES (?, ?, ?, ?)",
                new Object[]{"Main Street", "Roof", "2019-05-01 10:00:00 utc", "2019-05-02 11:00:00 utc"});
        // Without the items table the migration fails, which the rollback test relies on.
        if (withItems) {
            db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, session_id INTEGER, position INTEGER, "
                    + "description TEXT, photo_uri TEXT, designation TEXT, rotation INTEGER, created TEXT, modified TEXT, annotations TEXT)");
            // Session_id 1 is the only session, the first AUTOINCREMENT id in a new table.
            db.execSQL("INSERT INTO items (session_id, position, description, photo_uri, rotation) VALUES (1, 1, ?, ?, 90)",
                    new Object[]{"Gutter", "/reports/1/images/1.jpg"});
        }
        db.setVersion(38);
        db.close();
    }

    private int versionOnDisk() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return db.getVersion();
        } finally {
            db.close();
        }
    }

    @Test
    public void aVersion38DatabaseIsUpgradedTo43WithItsReportsKept() throws Exception {
        createVersion38(true);

        // True means an upgrade was run; the second call at the end returns false because the file
        // is already at 43.
        assertTrue(DatabaseMigrator.migrate(context, NAME, VERSION));

        assertEquals(43, versionOnDisk());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor report = db.rawQuery("SELECT description, created, groups_enabled, add_to_top, version_count FROM sessions WHERE location = ?", new String[]{"Main Street"});
             Cursor item = db.rawQuery("SELECT description, rotation, item_type, uuid, image_uuid FROM items WHERE session_id = 1", null);
             Cursor triggers = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'trigger'", null)) {
            assertTrue(report.moveToFirst());
            assertEquals("Roof", report.getString(0));
            assertEquals("2019-05-01 10:00:00 utc", report.getString(1));
            // Old reports get groups_enabled 1, while add_to_top and version_count start at 0.
            assertEquals("reports made before groups show them", 1, report.getInt(2));
            assertEquals(0, report.getInt(3));
            assertEquals(0, report.getInt(4));
            assertTrue(item.moveToFirst());
            assertEquals("Gutter", item.getString(0));
            assertEquals(90, item.getInt(1));
            assertEquals("Image", item.getString(2));
            // Both uuid columns are filled for the pre-existing row, not left null.
            assertFalse("existing items get a uuid", item.isNull(3) || item.isNull(4));
            // The upgraded schema is expected to hold exactly six triggers.
            assertEquals(6, triggers.getCount());
        } finally {
            db.close();
        }
        assertFalse("nothing left to migrate", DatabaseMigrator.migrate(context, NAME, VERSION));
    }

    @Test
    public void aFailedUpgradeRestoresTheBackupAndLeavesBothCopiesValid() {
        createVersion38(false);

        try {
            // The failure surfaces as a RuntimeException out of migrate rather than a false
            // return.
            DatabaseMigrator.migrate(context, NAME, VERSION);
            fail("a database without an items table cannot be migrated");
        } catch (RuntimeException expected) {
            // reported to the caller
        }

        // After the failure the file is back at 38, main and backup copies are both marked valid,
        // and the checker still accepts it at target 43.
        assertEquals(38, versionOnDisk());
        DatabaseState state = new DatabaseState(context);
        assertTrue(state.isMainValid());
        assertTrue(state.isBackupValid());
        assertTrue(DatabaseChecker.isAccessible(context, NAME, VERSION));
    }

    @Test
    public void aDatabaseOfANewerAppVersionIsNotAccessible() {
        createVersion38(true);
        // The file is at 38 while the caller supports only 37, so the checker refuses it.
        assertFalse(DatabaseChecker.isAccessible(context, NAME, 37));
    }
}
