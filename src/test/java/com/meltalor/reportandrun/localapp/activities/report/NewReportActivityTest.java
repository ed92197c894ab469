/*
 * Checks how the new-report screen saves a report from its Save menu item in three cases. With a
 * location passed in, the report is saved there. With empty fields, it falls back to the hinted
 * defaults. With no free reports left, nothing is saved and the upgrade screen opens instead. A
 * successful save opens the item list for the new report, and savedReport reads the report back by
 * the id in the "_id" extra.
 */
package com.meltalor.reportandrun.localapp.activities.report;

import static com.meltalor.reportandrun.localapp.activities.LocalScreens.app;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.localapp.activities.report_item.ReportItemListActivity;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;
import com.meltalor.reportandrun.localapp.subscriptions.FeatureUpgradeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import data.model.Session;

@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class NewReportActivityTest {

    @After
    public void tearDown() throws Exception {
        com.meltalor.reportandrun.localapp.activities.LocalScreens.leave();
    }

    private NewReportActivity open(String location) {
        Intent intent = new Intent(app(), NewReportActivity.class);
        // The location extra is only added when one is given, so a null location opens the screen
        // with no preset location.
        if (location != null) {
            intent.putExtra("location", location);
        }
        return Robolectric.buildActivity(NewReportActivity.class, intent).setup().get();
    }

    private Session savedReport(Intent next) {
        // A save must lead to the item list screen; the report is then loaded by the id that
        // screen receives, with -1 when the extra is missing.
        assertEquals(ReportItemListActivity.class.getName(), next.getComponent().getClassName());
        return app().getFolderDao().get(next.getLongExtra("_id", -1));
    }

    @Test
    public void createsReportInTheGivenLocationAndOpensIt() {
        NewReportActivity activity = open("Main Street");
        assertFalse("a given location is locked", activity.locationText.isEnabled());
        activity.descriptionText.setText("Roof inspection");

        shadowOf(activity).clickMenuItem(R.id.save_session);
        // Let the save and the screen start it posts run before checking them.
        idle();

        Session saved = savedReport(shadowOf(activity).getNextStartedActivity());
        assertEquals("Main Street", saved.location);
        assertEquals("Roof inspection", saved.description);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTitleAndLocationTakeTheDefaultsShownAsHints() {
        NewReportActivity activity = open(null);
        // A title of spaces only counts as empty, so the hint text is expected as the saved title.
        activity.descriptionText.setText("   ");
        String defaultTitle = activity.descriptionText.getHint().toString();
        assertFalse(defaultTitle.isEmpty());

        shadowOf(activity).clickMenuItem(R.id.save_session);
        idle();

        Session saved = savedReport(shadowOf(activity).getNextStartedActivity());
        assertEquals(defaultTitle, saved.description);
        // With no location given and the field left empty, the stored location is the default
        // short group title.
        assertEquals(activity.getString(R.string.default_report_group_short_title), saved.location);
    }

    @Test
    public void noReportIsCreatedOnceTheFreeReportsAreUsedUp() {
        // Begin one trial per allowed use, which leaves no free report creation.
        for (int i = 0; i < app().getSubscriptions().getUsageLimit(Feature.ReportCreation); i++) {
            app().getSubscriptions().beginTrial(Feature.ReportCreation);
        }
        NewReportActivity activity = open("Main Street");

        shadowOf(activity).clickMenuItem(R.id.save_session);
        idle();

        // Nothing may be written, and the screen stays open behind the upgrade screen.
        assertEquals(0, app().getFolderDao().count());
        assertFalse(activity.isFinishing());
        assertEquals(FeatureUpgradeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
