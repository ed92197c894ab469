/*
 * Robolectric tests that seed legacy report data, start the launcher and follow the intents it
 * fires to the one-off data screens, then check stored paths, files on disk and saved settings.
 * Each screen is built from the intent the shadow application captured, through start, which first
 * checks that the intent names the expected class. Both jobs run past the point where setup
 * returns, so waitFor pumps the main looper until the screen shows its end state. The tests read
 * the application's V1 and V2 stores directly to check what the screens changed.
 */
package com.meltalor.reportandrun.localapp.activities.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.common.activities.LauncherActivity;
import com.meltalor.reportandrun.localapp.activities.LocalScreens;
import com.meltalor.reportandrun.localapp.activities.report_group.ReportGroupListActivity;
import com.meltalor.reportandrun.localapp.data.SessionListContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.items.storage.ImageMigrationTest;
import app.legacy.LegacyRepository;
import app.storage.ReportSettings;
import data.model.Item;
import data.model.Session;

/**
 * The one-off file jobs of the local store, reached as the app reaches them: the launcher routes a
 * pending image migration to its screen, and the local home opens the folder restructure.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(shadows = ImageMigrationTest.ShadowFreeSpace.class)
public class LocalDataScreensTest {

    /**
     * Polls for up to 10 seconds; each round idles the main looper so posted callbacks run, then
     * sleeps 20 ms to let background work progress. If the condition turns true after three rounds
     * the method returns after about 60 ms; on timeout the final assert fails with a fixed
     * message.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * The intent must be explicit, since getComponent is read without a null check; setup takes
     * the built activity through create, start and resume before it is returned.
     */
    private static <T extends Activity> T start(Intent next, Class<T> expected) {
        assertNotNull("no screen was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void aPendingMigrationMovesTheImagesAndContinueReturnsToTheLauncher() throws Exception {
        ReportAndRunApplication app = (ReportAndRunApplication) RuntimeEnvironment.getApplication();
        // Granted before the launcher runs, so the permission is already held when the migration
        // screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a report of an earlier version, its photo in the legacy store on shared storage
        LegacyRepository legacy = app.getDatabaseV1();
        Session draft = new Session();
        draft.location = "Quay";
        draft.description = "Roof";
        // The resolved session carries the id that the expected migrated path is built from.
        Session session = legacy.getFolderStore().resolveFolder(draft);
        File photo = LocalScreens.writeJpeg(new File(app.getCacheDir(), "photo.jpg"), Color.RED);
        // The item's id is what the V2 media store is queried with once the images have moved.
        Item item = legacy.getMediaStore().createItem(session, Uri.fromFile(photo), 1);

        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Idling runs the launcher's posted work; only then is the migration screen's intent
        // captured.
        shadowOf(Looper.getMainLooper()).idle();
        ImageMigrationActivity screen = start(shadowOf(app).getNextStartedActivity(), ImageMigrationActivity.class);
        // The continue button appearing is taken as the end of the migration; the error view's
        // visibility then tells success from failure.
        waitFor(() -> screen.continuu.getVisibility() == View.VISIBLE);

        assertFalse(screen.errorCode.getVisibility() == View.VISIBLE);
        assertTrue(app.isFilesInAppDirectory());
        Item migrated = app.getDatabaseV2().getMediaStore().get(item.itemId);
        // With session id 3 and item id 7 the expected value is "/reports/3/images/7.jpg";
        // Locale.US keeps the digits in ASCII.
        assertEquals(String.format(Locale.US, "/reports/%d/images/%d.jpg", session.id, item.itemId), migrated.imageUri);
        assertTrue(new File(app.getDatabaseV2().getImageStore().getSourcePath(migrated)).exists());

        // Continue must both start the launcher again and finish the migration screen.
        screen.continuu.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("continue started nothing; finishing " + screen.isFinishing(), next);
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLocalHomeRestructuresTheLegacyFoldersOnce() throws Exception {
        ReportAndRunApplication app = (ReportAndRunApplication) RuntimeEnvironment.getApplication();
        // The database state is set up before rows are inserted through the content resolver.
        app.initDatabaseState();
        // early versions kept a report's folder directly in the app folder (which outlives a test)
        File oldFolder = new File(LegacyRepository.getRootDirectory(), "Loft");
        File oldImage = LocalScreens.writeJpeg(new File(oldFolder, "Loft_1.jpg"), Color.RED);
        ContentValues session = new ContentValues();
        session.put("location", "Dock Road");
        session.put("description", "Loft");
        session.put("folder", oldFolder.getPath());
        // The insert returns the new row's URI, and its last path segment is the row id the item
        // row refers to.
        long sessionId = Long.parseLong(app.getContentResolver().insert(SessionListContract.Sessions.sessionsUri, session).getLastPathSegment());
        ContentValues item = new ContentValues();
        item.put("session_id", sessionId);
        // The photo is referenced as a file URI string, "file:" followed by the absolute path.
        item.put("photo_uri", "file:" + oldImage.getPath());
        app.getContentResolver().insert(SessionListContract.Items.itemsUri, item);

        Robolectric.buildActivity(LauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The launcher opens the local home first and the home then opens the restructure screen,
        // so the two captured intents are read in that order.
        start(shadowOf(app).getNextStartedActivity(), ReportGroupListActivity.class);
        RestructureFoldersActivity screen = start(shadowOf(app).getNextStartedActivity(), RestructureFoldersActivity.class);
        // The screen finishing marks the end of the restructure job.
        waitFor(screen::isFinishing);

        // New layout: root, then location, then description, here root/Dock Road/Loft.
        File newFolder = new File(new File(LegacyRepository.getRootDirectory(), "Dock Road"), "Loft");
        assertEquals(newFolder.getPath(), app.getDatabaseV1().getFolderStore().findById(sessionId).folder);
        assertTrue(new File(newFolder, "Loft_1.jpg").exists());
        // The image is moved, not copied: the old file must be gone.
        assertFalse(oldImage.exists());
        // This saved flag is what keeps the home from opening the restructure screen again.
        assertTrue(ReportSettings.load(app).hasRestructuredDirectories);
        // the next visit to the home does not open it again
        Robolectric.buildActivity(ReportGroupListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The home may start nothing, or some other screen; only the restructure screen is ruled
        // out.
        assertTrue(next == null || !RestructureFoldersActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
