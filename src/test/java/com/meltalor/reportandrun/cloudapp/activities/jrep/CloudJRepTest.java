/*
 * Exports a cloud report to a .jrep archive and imports it into another space, driving the real
 * screens under Robolectric. setUp seeds the server with two spaces for one account and a report
 * with two annotated images in the first space, then signs that account in. The test clicks
 * export, takes the archive URI from the share intent, hands it to the import screen, picks the
 * second space through the space picker and imports. After a push it checks the server's records
 * by space. Every activity opened through open is kept in screens so tearDown can end its
 * lifecycle.
 */
package com.meltalor.reportandrun.cloudapp.activities.jrep;

import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.annotatedImage;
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
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.DataListAdapter;
import com.meltalor.reportandrun.cloudapp.activities.report_items.ReportItemListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.localapp.activities.jrep.exportation.RepCloudExportJRepActivity;
import com.meltalor.reportandrun.localapp.activities.jrep.importation.ImportJRepActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import cloudserver.CloudServer;

/**
 * A cloud report travels as a .jrep archive: the report's export screen writes and shares it, and
 * the import screen, given the archive by another app, saves it into the space the user picks.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class CloudJRepTest {

    /**
     * Server handle from CloudJobSupport.server(); setUp adds spaces and records through it, and
     * inSpace reads records back from it.
     */
    private CloudServer server;
    /**
     * harbour holds the exported report and dock is the import target, so the final checks can
     * tell the two copies apart by space id.
     */
    private long harbour;
    private long dock;
    /**
     * Server id of the report created in harbour; the export screen receives it wrapped as a
     * remote SharedResourceId.
     */
    private long reportId;
    /**
     * Controllers of every screen opened through open, in opening order; tearDown walks this list
     * to pause, stop and destroy each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = CloudJobSupport.server();
        String email = newAccount();
        // Both spaces belong to the same account, which is why the picker later shows exactly two
        // membership rows.
        harbour = server.addSpace(email, "Harbour Street", 5, 100);
        dock = server.addSpace(email, "Dock Road", 5, 100);
        reportId = report(email, harbour, "Roof", "Roof survey");
        annotatedImage(email, reportId, "North wall", "Crack near the window");
        annotatedImage(email, reportId, "South wall", "Loose gutter");
        signIn(email);
        CloudJobSupport.browse(harbour, reportId);
    }

    @After
    public void tearDown() throws Exception {
        // Settling runs before the screens are destroyed, and CloudJobSupport.tearDown runs only
        // after every screen is gone.
        CloudJobSupport.settle(300);
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        CloudJobSupport.tearDown();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when the caller gets it; the controller is kept so tearDown can finish the lifecycle.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Filters every server record of the given kind down to those whose space_id equals spaceId;
     * records with no space_id field are skipped instead of failing on a missing element, and no
     * match gives an empty list.
     */
    private List<JsonObject> inSpace(String kind, long spaceId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : server.list(kind)) {
            if (record.has("space_id") && record.get("space_id").getAsLong() == spaceId) {
                found.add(record);
            }
        }
        return found;
    }

    @Test
    public void anExportedCloudReportIsImportedIntoAnotherSpace() throws Exception {
        // exported from the report's screen
        RepCloudExportJRepActivity export = open(RepCloudExportJRepActivity.class, Henson.with(app())
                .repCloudExportJRep().reportId(SharedResourceId.remoteId(reportId)).spaceId(harbour).build());
        // await returns a boolean, so each wait is wrapped in assertTrue and the test fails if the
        // condition never holds.
        assertTrue(await(() -> export.findViewById(R.id.export_jrep_button).isEnabled()));
        export.findViewById(R.id.export_jrep_button).performClick();
        assertTrue(await(() -> shadowOf(export).peekNextStartedActivity() != null));
        // The started intent carries the real share intent under EXTRA_INTENT, as a chooser intent
        // does; that inner intent holds the MIME type and the archive URI.
        Intent send = shadowOf(export).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/x-jrep", send.getType());
        Uri archive = send.getParcelableExtra(Intent.EXTRA_STREAM);

        // opened by another app: the user has spaces, so the archive goes into the cloud
        ImportJRepActivity importScreen = open(ImportJRepActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(archive, "application/x-jrep"));
        // The import screen counts as ready once the space field exists and the title field shows
        // "Roof", the short title of the report packed into the archive.
        assertTrue(await(() -> importScreen.findViewById(R.id.find_space) != null
                && "Roof".equals(((TextView) importScreen.findViewById(R.id.title_EditText)).getText().toString())));

        // the space is picked from the user's memberships
        importScreen.findViewById(R.id.find_space).performClick();
        // The recorded request intent is used twice: to open the picker, and at receiveResult to
        // match the picker's answer to this request.
        ShadowActivity.IntentForResult pick = shadowOf(importScreen).getNextStartedActivityForResult();
        assertEquals(JrepSpacePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        JrepSpacePickerActivity picker = open(JrepSpacePickerActivity.class, pick.intent);
        RecyclerView rows = picker.findViewById(R.id.recycler_view);
        // Two rows, one membership for each space created in setUp.
        assertTrue(await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2));
        @SuppressWarnings("unchecked")
        DataListAdapter<Member> members = (DataListAdapter<Member>) rows.getAdapter();
        // Row order is not assumed: if row 0's scope_id is dock it is tapped, otherwise row 1 is,
        // so dock is picked either way.
        CloudJobSupport.tapRow(picker, members.getItem(0).scope_id == dock ? 0 : 1);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is handed to the import screen by hand, using the picker's own
        // result intent, as the two activities are separate controllers here.
        shadowOf(importScreen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        TextView space = importScreen.findViewById(R.id.space_EditText);
        // The space field shows "Dock Road", confirming the returned result named dock.
        assertTrue(await(() -> "Dock Road".equals(space.getText().toString())));

        importScreen.findViewById(R.id.import_jrep_button).performClick();
        // A non-null intent shows the import went on to open the report's item list.
        Intent opened = CloudJobSupport.started(ReportItemListActivity.class);
        assertNotNull(opened);

        // after sync the report is in the other space, with its two images
        CloudJobSupport.push();
        List<JsonObject> reports = inSpace("Report", dock);
        assertEquals(1, reports.size());
        assertEquals("Roof", reports.get(0).get("short_title").getAsString());
        assertEquals(2, inSpace("ReportImage", dock).size());
        // The original report stays in harbour, so the import added a copy in dock rather than
        // moving the report.
        assertEquals(1, inSpace("Report", harbour).size());
    }
}
