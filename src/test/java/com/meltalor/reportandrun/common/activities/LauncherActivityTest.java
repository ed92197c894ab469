/*
 * Checks which screen LauncherActivity starts. From a clean test environment it opens
 * ReportGroupListActivity. When a database file already exists under the app's database name, it
 * opens ImageMigrationActivity instead. Both tests go through launch(), which builds the launcher,
 * drains the main looper and returns the first activity intent the application recorded.
 */
package com.meltalor.reportandrun.common.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.localapp.activities.data.ImageMigrationActivity;
import com.meltalor.reportandrun.localapp.activities.report_group.ReportGroupListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class LauncherActivityTest {

    /**
     * The main looper is idled after setup so work the launcher posts runs before the started
     * intent is read. getNextStartedActivity gives null if nothing was started, and the caller
     * then fails on getComponent.
     */
    private Intent launch() {
        ReportAndRunApplication app = (ReportAndRunApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void noAccountOpensTheLocalHome() {
        Intent next = launch();
        assertEquals(ReportGroupListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPendingImageMigrationOpensItsScreen() {
        // a database left by an earlier version, whose images are not in the app's storage yet
        ReportAndRunApplication app = (ReportAndRunApplication) RuntimeEnvironment.getApplication();
        File db = app.getDatabasePath(ReportAndRunApplication.getDatabaseName());
        // mkdirs is needed because the databases directory may not exist yet. Opening and closing
        // an empty database is enough to create the file, and that alone must send the launcher to
        // the migration screen.
        db.getParentFile().mkdirs();
        SQLiteDatabase.openOrCreateDatabase(db, null).close();

        Intent next = launch();
        assertEquals(ImageMigrationActivity.class.getName(), next.getComponent().getClassName());
    }
}
