/*
 * Robolectric test of the chain of screens that answers a GET_CONTENT request for a PDF: location
 * picker, report picker, item viewer and document screen, each started for a result by the
 * previous one. Each screen is built from the intent the previous one started, and the document
 * screen finishes with its result once a document is generated. The results are then delivered
 * back up the chain by hand, and the final result must be a content URI from the file provider
 * whose stream begins with a PDF header.
 */
package com.meltalor.reportandrun.localapp.activities.exportation.picker;

import static com.meltalor.reportandrun.localapp.activities.LocalReports.generate;
import static com.meltalor.reportandrun.localapp.activities.LocalReports.image;
import static com.meltalor.reportandrun.localapp.activities.LocalReports.paragraph;
import static com.meltalor.reportandrun.localapp.activities.LocalReports.report;
import static com.meltalor.reportandrun.localapp.activities.LocalReports.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import data.model.Session;

/**
 * Another app asks for a document (GET_CONTENT of a PDF); the user picks a location, a report,
 * looks at its items and generates the document, which goes back as a readable content URI.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class ReportGroupPickerActivityTest {

    @Test
    public void documentPickedThroughTheChainComesBackAsAReadableContentUri() throws Exception {
        ReportAndRunApplication app = (ReportAndRunApplication) RuntimeEnvironment.getApplication();
        app.initDatabaseState();
        Session report = report(app, "Harbour Road", "Annual inspection");
        paragraph(app, report, 0, "## Findings ##\nThe roof needs repair.");
        image(app, report, 1, "North wall", "North", "Crack near the window", 800, 600);

        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf").addCategory(Intent.CATEGORY_OPENABLE);
        // The manifest's filter must route this request to the location picker.
        ResolveInfo handler = app.getPackageManager().resolveActivity(pick, 0);
        assertEquals(ReportGroupPickerActivity.class.getName(), handler.activityInfo.name);

        ReportGroupPickerActivity locations = Robolectric.buildActivity(ReportGroupPickerActivity.class, pick).setup().get();
        ListView locationList = locations.findViewById(R.id.session_listview);
        // The adapter is filled later than setup, so the list is polled until the single location
        // shows.
        waitFor(() -> locationList.getAdapter() != null && locationList.getAdapter().getCount() == 1);
        shadowOf(locationList).performItemClick(0);
        Intent toReports = shadowOf(locations).getNextStartedActivityForResult().intent;

        ReportPickerActivity reports = Robolectric.buildActivity(ReportPickerActivity.class, toReports).setup().get();
        ListView reportList = reports.findViewById(R.id.session_list);
        // The report list is polled the same way until its one report is shown.
        waitFor(() -> reportList.getAdapter().getCount() == 1);
        shadowOf(reportList).performItemClick(0);
        Intent toItems = shadowOf(reports).getNextStartedActivityForResult().intent;

        ReportItemListViewerActivity items = Robolectric.buildActivity(ReportItemListViewerActivity.class, toItems).setup().get();
        shadowOf(items).clickMenuItem(R.id.select_report);
        Intent toDocument = shadowOf(items).getNextStartedActivityForResult().intent;

        LocalDocumentGenerationWithReturnActivity document =
                Robolectric.buildActivity(LocalDocumentGenerationWithReturnActivity.class, toDocument).setup().get();
        // A document must exist before Select can return it.
        generate(app, document, "2x1");
        shadowOf(document).clickMenuItem(R.id.select_report);
        assertTrue(document.isFinishing());

        // each screen of the chain hands the result on to the one that opened it
        Activity[] chain = {items, reports, locations};
        Intent[] requests = {toDocument, toItems, toReports};
        Activity from = document;
        for (int i = 0; i < chain.length; i++) {
            shadowOf(chain[i]).receiveResult(requests[i], shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
            assertTrue(chain[i].isFinishing());
            from = chain[i];
        }
        assertEquals(Activity.RESULT_OK, shadowOf(locations).getResultCode());
        Intent result = shadowOf(locations).getResultIntent();
        Uri uri = result.getData();
        assertEquals("content", uri.getScheme());
        // The URI must come from the app's file provider authority, not a file path.
        assertEquals("com.reportandrun.android.fileprovider", uri.getAuthority());
        assertEquals("application/pdf", result.getType());
        // The read grant is what lets the requesting app open the URI.
        assertTrue((result.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // "%PDF-1.4" is exactly 8 bytes, so one read of 8 bytes must return the whole header.
        byte[] start = new byte[8];
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals(8, in.read(start));
        }
        assertEquals("%PDF-1.4", new String(start, StandardCharsets.ISO_8859_1));
    }
}
