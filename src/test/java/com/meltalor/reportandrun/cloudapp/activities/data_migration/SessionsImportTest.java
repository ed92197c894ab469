/*
 * Checks that importing a location's local reports into a cloud space shows one progress row per
 * report and puts each report and its images on the cloud server. setUp makes an account with a
 * space, signs in, prepares the local database and adds two local reports in one location, with
 * two 400x300 images each. One test lets the import start on opening, then checks the finished
 * rows and the server's records. The other starts the import from the menu, cancels it with back,
 * and checks that fewer than two reports arrive and that no undeliverable error is logged.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.app;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.await;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.newAccount;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport;
import com.meltalor.reportandrun.localapp.activities.LocalReports;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cloudserver.CloudServer;
import data.model.Session;

/**
 * Local reports of a location imported into a cloud space, one progress row per report.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class SessionsImportTest {

    /**
     * All three fields are set anew in setUp for every test; spaceId is the import's target space.
     */
    private CloudServer server;
    private String email;
    private long spaceId;

    @Before
    public void setUp() throws Exception {
        server = CloudJobSupport.server();
        email = newAccount();
        spaceId = server.addSpace(email, "Harbour Street", 5, 100);
        signIn(email);
        // The database is prepared after sign-in and before the local reports are written through
        // the app's folder DAO.
        app().initDatabaseState();
        Session roof = localReport("Harbour Road", "Roof survey");
        LocalReports.image(app(), roof, 0, "North wall", "North", "Crack near the window", 400, 300);
        LocalReports.image(app(), roof, 1, "South wall", "South", "Loose gutter", 400, 300);
        Session cellar = localReport("Harbour Road", "Cellar survey");
        LocalReports.image(app(), cellar, 0, "Stairs", null, "Damp", 400, 300);
        LocalReports.image(app(), cellar, 1, "Boiler", null, "Rust", 400, 300);
    }

    /** A local report in the location, made as the local report list makes one. */
    private static Session localReport(String location, String title) {
        // created and modified share one Date and grouping is on, as in a new report. The session
        // that resolveFolder returns is the one the test keeps, not the one it built.
        Session session = new Session();
        session.location = location;
        session.description = title;
        session.created = new java.util.Date();
        session.modified = session.created;
        session.groupEnabled = true;
        return app().getFolderDao().resolveFolder(session);
    }

    @After
    public void tearDown() throws Exception {
        CloudJobSupport.tearDown();
    }

    /**
     * Collects the titles of reports in the test's space, leaving out rows with no short_title;
     * after a full import it holds two titles.
     */
    private List<String> reportsOnServer() {
        List<String> titles = new ArrayList<>();
        for (JsonObject report : server.list("Report")) {
            if (report.get("space_id").getAsLong() == spaceId && report.has("short_title")) {
                titles.add(report.get("short_title").getAsString());
            }
        }
        return titles;
    }

    /**
     * An off-screen RecyclerView has no view holders until it is measured and laid out. The fixed
     * 1080x1920 size gives the rows room, so findViewHolderForAdapterPosition can find them.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void twoLocalReportsAreImportedWithTheirImagesReportByReport() throws Exception {
        SessionsImportLocationActivity screen = Robolectric.buildActivity(SessionsImportLocationActivity.class,
                Henson.with(app()).sessionsImportLocation().importOnOpen(true).withLocation("Harbour Road")
                        .withSpaceId(spaceId).build()).setup().get();

        // the import starts on opening and ends with the completion dialog
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        layout(rows);
        // There is one row for each of the two local reports.
        assertEquals(2, rows.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            String text = ((TextView) row.findViewById(R.id.title)).getText().toString();
            assertTrue(text, text.endsWith(": imported"));
            ProgressBar progress = row.findViewById(R.id.progress_bar);
            // A full bar needs a maximum above zero and progress equal to it, so a row whose
            // maximum is still zero fails.
            assertTrue(progress.getMax() > 0);
            assertEquals(progress.getMax(), progress.getProgress());
        }

        CloudJobSupport.push();
        List<String> reports = reportsOnServer();
        // This check prints the titles found when it fails; the next line then requires exactly
        // two reports.
        assertTrue(reports.toString(), reports.contains("Roof survey") || reports.size() == 2);
        assertEquals(2, reports.size());
        int images = 0;
        for (JsonObject image : server.list("ReportImage")) {
            if (image.get("space_id").getAsLong() == spaceId) images++;
        }
        // Four images means two per report, all in the test's space.
        assertEquals(4, images);
    }

    @Test
    public void cancellingTheImportLeavesTheOtherReportLocal() throws Exception {
        SessionsImportLocationActivity screen = Robolectric.buildActivity(SessionsImportLocationActivity.class,
                Henson.with(app()).sessionsImportLocation().importOnOpen(false).withLocation("Harbour Road")
                        .withSpaceId(spaceId).build()).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        // With importOnOpen false, the test waits only for the two rows to load before starting
        // the import.
        assertTrue(await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));

        // Choosing select from the menu and accepting its dialog is what starts the import.
        shadowOf(screen).clickMenuItem(R.id.select);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the dialog hands its click to the screen through the main looper: the import starts
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isImporting());
        // cancelled while the first report is on its way
        screen.onBackPressed();
        AlertDialog cancel = ShadowAlertDialog.getLatestAlertDialog();
        cancel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cancel dialog's click also reaches the screen through the main looper.
        ShadowLooper.idleMainLooper();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // The wait lets the report in flight end before the server is read; fewer than two reports
        // shows that the import did not finish both.
        CloudJobSupport.settle(3000);
        CloudJobSupport.push();
        assertTrue(reportsOnServer().toString(), reportsOnServer().size() < 2);
        // the report on its way ended normally: no failure was left where nothing receives it
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("ReportAndRunApp")) {
            // Every log under the app's tag is checked, and a matching entry's stack trace becomes
            // the failure message.
            assertFalse(android.util.Log.getStackTraceString(log.throwable), "Undeliverable exception".equals(log.msg));
        }
    }
}
