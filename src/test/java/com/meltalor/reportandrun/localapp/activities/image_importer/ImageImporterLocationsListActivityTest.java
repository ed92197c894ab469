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

/**
 * Images shared from the gallery are imported into a cloud report chosen through the pickers:
 * membership, space, report, then Select on the report's items.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class ImageImporterLocationsListActivityTest {

    @After
    public void tearDown() throws Exception {
        CloudJobSupport.tearDown();
    }

    private static Uri galleryImage(String name) throws Exception {
        File file = new File(app().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** The picker the screen started for a result, opened; its answer goes back to the screen. */
    private static <T extends Activity> T pickerOf(Activity screen, Class<T> expected) throws Exception {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        assertTrue(await(() -> (request[0] = shadowOf(screen).getNextStartedActivityForResult()) != null));
        assertEquals(expected.getName(), request[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, request[0].intent).setup().get();
    }

    private static void answer(Activity caller, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void awaitRows(Activity screen, int rows) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows));
    }

    @Test
    public void galleryImagesAreImportedIntoTheChosenCloudReport() throws Exception {
        CloudServer server = CloudJobSupport.server();
        String email = newAccount();
        long spaceId = server.addSpace(email, "Harbour Street", 5, 100);
        long reportId = report(email, spaceId, "Roof", "Roof survey");
        signIn(email);

        Intent shared = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setClass(app(), ImageImporterLocationsListActivity.class)
                .setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                        new ArrayList<>(java.util.Arrays.asList(galleryImage("one"), galleryImage("two"))));
        ImageImporterLocationsListActivity screen = Robolectric.buildActivity(ImageImporterLocationsListActivity.class, shared).setup().get();
        ListView destinations = screen.findViewById(R.id.locations_list);
        destinations.performItemClick(destinations.getAdapter().getView(0, null, destinations), 0, 0);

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
            if (item.get("report_id").getAsLong() == reportId && item.has("last_report_image")) images++;
        }
        assertEquals(2, images);
    }
}
