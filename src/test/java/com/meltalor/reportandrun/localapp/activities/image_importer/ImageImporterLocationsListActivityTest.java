/*
 * Robolectric tests of importing images shared from the gallery, local and cloud, both driven as
 * the user would. Each picker is opened from the request its caller started for a result, and
 * answer hands the picker's result back to that caller, so a chain of pickers is answered in
 * reverse order. Local imports are checked through the reloaded report's items, cloud imports
 * through the item records on the test server after CloudJobSupport.push. tearDown runs
 * CloudJobSupport's own teardown after every test.
 */
package com.meltalor.reportandrun.localapp.activities.image_importer;

import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.app;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.await;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.newAccount;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.report;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport;
import com.meltalor.reportandrun.cloudapp.activities.image_import.ImageImportMemberPickerActivity;
import com.meltalor.reportandrun.cloudapp.activities.image_import.ImageImportReportPickerActivity;
import com.meltalor.reportandrun.cloudapp.activities.image_import.ImageImportReportViewerAndPickerActivity;
import com.meltalor.reportandrun.cloudapp.activities.image_import.ImageImportSpacePickerActivity;
import com.meltalor.reportandrun.cloudapp.activities.report_items.ReportItemListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem.ItemType;
import com.meltalor.reportandrun.localapp.activities.LocalScreens;
import com.meltalor.reportandrun.localapp.activities.report.SessionListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cloudserver.CloudServer;
import data.model.Item;
import data.model.Session;

/**
 * Images shared from the gallery are imported into a local report chosen by location, or into a
 * cloud report chosen through the pickers: membership, space, report, then Select on the report's
 * items.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class ImageImporterLocationsListActivityTest {

    @After
    public void tearDown() throws Exception {
        CloudJobSupport.tearDown();
    }

    /**
     * Writes a blank 40 by 30 JPEG at quality 90 into the cache directory and returns its file
     * URI.
     */
    private static Uri galleryImage(String name) throws Exception {
        File file = new File(app().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** The picker the screen started for a result, opened; its answer goes back to the screen. */
    private static <T extends Activity> T pickerOf(Activity screen, Class<T> expected) throws Exception {
        // A one-element array lets the polled lambda store the request it found; await must see
        // one before the timeout.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        assertTrue(await(() -> (request[0] = shadowOf(screen).getNextStartedActivityForResult()) != null));
        assertEquals(expected.getName(), request[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, request[0].intent).setup().get();
    }

    /**
     * The picker must already be finishing; its own start intent stands in as the request the
     * caller receives the result for.
     */
    private static void answer(Activity caller, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Waits until the list has at least the given number of rows, not exactly that many.
     */
    private static void awaitRows(Activity screen, int rows) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows));
    }

    private static Intent shared() throws Exception {
        // Two images, so each import must add two items.
        return new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setClass(app(), ImageImporterLocationsListActivity.class)
                .setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                        new ArrayList<>(java.util.Arrays.asList(galleryImage("one"), galleryImage("two"))));
    }

    @Test
    public void galleryImagesAreImportedIntoTheChosenLocalReport() throws Exception {
        app().initDatabaseState();
        Session report = LocalScreens.createReport("Mill Lane", "Handover");
        // One existing item, so a successful import leaves the report with three.
        LocalScreens.addImage(report, 0);
        ImageImporterLocationsListActivity screen = Robolectric.buildActivity(ImageImporterLocationsListActivity.class, shared()).setup().get();
        // the location, and no cloud row without a cloud account
        ListView locations = screen.findViewById(R.id.session_listview);
        // A count of one means only the location row is listed, with no cloud row.
        assertTrue(await(() -> locations.getCount() == 1 && locations.getAdapter().getItem(0) != null));
        shadowOf(locations).performItemClick(0);

        SessionListActivity reports = pickerOf(screen, SessionListActivity.class);
        // The report list is told who called it, as a screen started for a result would be.
        shadowOf(reports).setCallingActivity(screen.getComponentName());
        ListView reportList = reports.findViewById(R.id.session_list);
        assertTrue(await(() -> reportList.getCount() == 1));
        shadowOf(reportList).performItemClick(0);
        answer(screen, reports);

        // the report's item list opens and adds the two images after its item
        Intent opened = shadowOf(screen).getNextStartedActivity();
        // Once a report is chosen, the importer opens the item list and finishes.
        assertTrue(screen.isFinishing());
        Robolectric.buildActivity(com.meltalor.reportandrun.localapp.activities.report_item.ReportItemListActivity.class, opened).setup();
        // The item list performs the import, so the report is reloaded until it holds three items.
        assertTrue(await(() -> LocalScreens.reload(report.id).items.length == 3));
        for (Item item : LocalScreens.reload(report.id).items) {
            assertEquals(ItemType.Image, item.itemType);
            // Each of the three items, the existing one included, must be an image already cached.
            assertTrue(app().getReadDao().isCached(item));
        }
    }

    @Test
    public void galleryImagesAreImportedIntoTheChosenCloudReport() throws Exception {
        CloudServer server = CloudJobSupport.server();
        String email = newAccount();
        // A space on the test server for the new account, holding the report the images go into.
        long spaceId = server.addSpace(email, "Harbour Street", 5, 100);
        long reportId = report(email, spaceId, "Roof", "Roof survey");
        signIn(email);

        ImageImporterLocationsListActivity screen = Robolectric.buildActivity(ImageImporterLocationsListActivity.class, shared()).setup().get();
        ListView destinations = screen.findViewById(R.id.session_listview);
        // The first row's view is built from the adapter and clicked directly.
        destinations.getAdapter().getView(0, null, destinations).performClick();

        ImageImportMemberPickerActivity members = pickerOf(screen, ImageImportMemberPickerActivity.class);
        awaitRows(members, 1);
        CloudJobSupport.tapRow(members, 0);
        ImageImportSpacePickerActivity space = pickerOf(members, ImageImportSpacePickerActivity.class);
        awaitRows(space, 1);
        // the space's own reports
        CloudJobSupport.tapRow(space, 0);
        ImageImportReportPickerActivity reports = pickerOf(space, ImageImportReportPickerActivity.class);
        awaitRows(reports, 1);
        CloudJobSupport.tapRow(reports, 0);
        ImageImportReportViewerAndPickerActivity items = pickerOf(reports, ImageImportReportViewerAndPickerActivity.class);
        // Select on the item viewer picks the report for the import.
        shadowOf(items).clickMenuItem(R.id.select);

        // the choice goes back up the pickers to the importer
        answer(reports, items);
        answer(space, reports);
        answer(members, space);
        answer(screen, members);

        // the report opens with its new items, and the importer closes
        Intent opened = CloudJobSupport.started(ReportItemListActivity.class);
        assertNotNull(opened);
        assertTrue(screen.isFinishing());
        CloudJobSupport.push();
        int images = 0;
        for (JsonObject item : server.list("ReportItem")) {
            // Counts only this report's items that carry the last_report_image field; the two
            // shared images must give 2.
            if (item.get("report_id").getAsLong() == reportId && item.has("last_report_image")) images++;
        }
        assertEquals(2, images);
    }
}
