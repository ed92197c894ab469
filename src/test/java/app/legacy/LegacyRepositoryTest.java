/*
 * Exercises two legacy repository paths against Robolectric's content resolver and file system.
 * The first test writes an old-style report folder and its rows directly, runs checkSessions and
 * reads the report back through the folder store to see the folder, the image path and the files
 * moved. The second saves a new report with one image through saveWithImages and matches the
 * broadcast media scan against the copied file.
 */
package app.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.localapp.data.SessionListContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import data.model.Item;
import data.model.Session;

@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class LegacyRepositoryTest {

    /**
     * Early versions kept a report's folder directly in the app folder; the restructure moves it
     * to <location>/<report> together with its images.
     */
    @Test
    public void restructureMovesAReportFolderUnderItsLocation() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        LegacyRepository legacy = new LegacyRepository(context);
        ContentResolver resolver = context.getContentResolver();

        // Old layout: the report folder sits directly under the legacy root, named after the
        // description only.
        File oldFolder = new File(LegacyRepository.getRootDirectory(), "Roof");
        assertTrue(oldFolder.mkdirs());
        File oldImage = new File(oldFolder, "Roof_1.jpg");
        try (FileOutputStream out = new FileOutputStream(oldImage)) {
            out.write(new byte[]{1, 2, 3});
        }
        ContentValues session = new ContentValues();
        session.put("location", "Harbour Road");
        session.put("description", "Roof");
        session.put("folder", oldFolder.getPath());
        // The inserted row's id is the last segment of the Uri the resolver returns; the item row
        // below refers to it.
        long sessionId = Long.parseLong(resolver.insert(SessionListContract.Sessions.sessionsUri, session).getLastPathSegment());
        ContentValues item = new ContentValues();
        item.put("session_id", sessionId);
        // The image is referenced by a file: Uri to its old location; the checks below expect the
        // image store to report the new path.
        item.put("photo_uri", "file:" + oldImage.getPath());
        resolver.insert(SessionListContract.Items.itemsUri, item);

        // True is expected here, with one report to move.
        assertTrue(legacy.checkSessions());

        Session moved = legacy.getFolderStore().findById(sessionId);
        File newFolder = new File(new File(LegacyRepository.getRootDirectory(), "Harbour Road"), "Roof");
        assertEquals(newFolder.getPath(), moved.folder);
        Item image = moved.items[0];
        assertEquals(new File(newFolder, "Roof_1.jpg").getPath(), legacy.getImageStore().getSourcePath(image));
        assertTrue(new File(newFolder, "Roof_1.jpg").exists());
        // The image is moved, not copied: the old file must be gone.
        assertFalse(oldImage.exists());
    }

    /** A report saved with its images asks the media scanner for the copy in the report folder. */
    @Test
    public void savingAReportWithAnImageScansTheCopiedImage() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        LegacyRepository legacy = new LegacyRepository(context);
        File photo = new File(context.getCacheDir(), "gutter.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        Session report = new Session();
        report.location = "Quay Lane";
        report.description = "Gutter";
        Item image = new Item();
        image.itemType = ReportItem.ItemType.Image;
        image.description = "Leak";
        report.items = new Item[]{image};
        // Both maps are keyed by the item's index in report.items, 0 for the single image: one
        // gives the file name, the other the source Uri.
        Map<Integer, String> names = new HashMap<>();
        names.put(0, "gutter.jpg");
        Map<Integer, Uri> uris = new HashMap<>();
        uris.put(0, Uri.fromFile(photo));

        Session saved = legacy.getFolderStore().saveWithImages(report, names, uris);

        Uri scanned = null;
        // Every scan-file broadcast is looked at and the last one's data kept, so a later scan of
        // another file would fail the check.
        for (Intent intent : Shadows.shadowOf(context).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                scanned = intent.getData();
            }
        }
        File copy = new File(legacy.getImageStore().getSourcePath(saved.items[0]));
        assertTrue(copy.exists());
        // The scanned Uri must be the copy under the report folder, not the cached source.
        assertEquals(Uri.fromFile(copy), scanned);
    }
}
