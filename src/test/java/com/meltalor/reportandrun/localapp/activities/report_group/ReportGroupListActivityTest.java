/*
 * Checks the location list screen, which groups stored reports by location. It shows one row per
 * location and narrows the rows as a search is submitted. Opening a row lists that location's
 * reports, and the agreement banner shows until the agreement is accepted. Every test starts from
 * a reset database holding three reports in two locations, and the tests wait on list counts
 * because the lists load off the main thread.
 */
package com.meltalor.reportandrun.localapp.activities.report_group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.localapp.activities.help.EULAActivity;
import com.meltalor.reportandrun.localapp.activities.report.SessionListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;
import java.util.function.BooleanSupplier;

import data.model.Session;

@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class ReportGroupListActivityTest {

    /**
     * The application under test, used for DAO access and for reading the intents the screens
     * start.
     */
    private ReportAndRunApplication app;

    /** Idles the main looper until the condition holds (loaders run on a background thread). */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after ten seconds; the condition is checked once more after the loop, so a
        // success on the last pass still counts, and otherwise the test fails with "condition not
        // reached" instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the background thread time to finish between passes.
            SystemClock.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static void addReport(ReportAndRunApplication app, String location, String title) {
        Session session = new Session();
        session.location = location;
        session.description = title;
        // Created and modified are set to the same moment, as for a report that was never edited.
        session.created = new Date();
        session.modified = session.created;
        // Hands the report to the folder DAO's resolveFolder; the tests rely on the report being
        // listed afterwards.
        app.getFolderDao().resolveFolder(session);
    }

    @Before
    public void freshInstallWithReports() {
        app = (ReportAndRunApplication) RuntimeEnvironment.getApplication();
        app.initDatabaseState();
        // Two reports share a location, so the location list expects two rows, not three.
        addReport(app, "Harbour Street 4", "Roof");
        addReport(app, "Harbour Street 4", "Cellar");
        addReport(app, "Mill Lane depot", "Handover");
    }

    @Test
    public void listsTheLocationsSearchNarrowsThemAndClearingListsAllAgain() {
        ReportGroupListActivity activity = Robolectric.buildActivity(ReportGroupListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.session_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);

        SearchView search = activity.findViewById(R.id.search);
        // Submitting the query "Mill" must leave only the Mill Lane depot row.
        search.setQuery("Mill", true);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // The search view's close button clears the query, which must bring back both rows.
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void openingALocationListsItsReports() {
        ReportGroupListActivity activity = Robolectric.buildActivity(ReportGroupListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.session_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        // The click starts the next screen through the application, so the intent is read from the
        // application's shadow.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SessionListActivity.class.getName(), next.getComponent().getClassName());
        String location = next.getStringExtra("location");

        SessionListActivity reports = Robolectric.buildActivity(SessionListActivity.class, next).setup().get();
        ListView reportList = reports.findViewById(R.id.session_list);
        // Row 0 may be either location, so the expected report count comes from the location the
        // click passed on: 2 for Harbour Street 4, 1 for Mill Lane depot.
        int expected = location.equals("Harbour Street 4") ? 2 : 1;
        waitFor(() -> reportList.getAdapter().getCount() == expected);
    }

    @Test
    public void theEulaBannerOpensTheAgreementAndHidesOnceAccepted() {
        ActivityController<ReportGroupListActivity> controller =
                Robolectric.buildActivity(ReportGroupListActivity.class).setup();
        ReportGroupListActivity activity = controller.get();
        View banner = activity.findViewById(R.id.read_eula);
        // On a fresh install the agreement is not yet accepted, so the banner shows.
        assertEquals(View.VISIBLE, banner.getVisibility());

        activity.findViewById(R.id.show_eula_button).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EULAActivity.class.getName(), next.getComponent().getClassName());
        EULAActivity eula = Robolectric.buildActivity(EULAActivity.class, next).setup().get();
        eula.findViewById(R.id.accept_button).performClick();
        // Accepting closes the agreement screen.
        assertTrue(eula.isFinishing());

        // Pausing and resuming the same activity makes it check the agreement again; the banner
        // view is the one found earlier, since the activity isn't recreated.
        controller.pause().resume();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
