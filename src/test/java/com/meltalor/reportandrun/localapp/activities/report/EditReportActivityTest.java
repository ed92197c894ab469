/*
 * Checks that the edit screen writes every changed detail back to the stored report once the
 * screen is paused. It opens an existing report, changes the location, title, group setting and
 * introduction, pauses the screen, and reads the report again from the folder DAO.
 */
package com.meltalor.reportandrun.localapp.activities.report;

import static com.meltalor.reportandrun.localapp.activities.LocalScreens.app;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.createReport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import data.model.Session;

@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class EditReportActivityTest {

    @After
    public void tearDown() throws Exception {
        com.meltalor.reportandrun.localapp.activities.LocalScreens.leave();
    }

    @Test
    public void editedDetailsAreSavedWhenTheScreenIsLeft() {
        Session report = createReport("Main Street", "First visit");
        // The screen finds the report to edit by its id in the "_id" extra.
        Intent intent = new Intent(app(), EditReportActivity.class).putExtra("_id", report.id);
        ActivityController<EditReportActivity> controller =
                Robolectric.buildActivity(EditReportActivity.class, intent).setup();
        EditReportActivity activity = controller.get();
        // The field must show the stored title before editing, proving the report was loaded.
        assertEquals("First visit", activity.descriptionText.getText().toString());

        activity.locationText.setText("High Street");
        activity.descriptionText.setText("Second visit");
        activity.advancedFeatureSwitch.setChecked(true);
        activity.enableGroupsCheckbox.setChecked(true);
        activity.introductionText.setText("Checked after the storm.");
        // Pausing alone, without stopping or finishing, must be enough to save the edits.
        controller.pause();

        // Read back through the DAO, so the check sees stored values and not the text of the
        // views.
        Session saved = app().getFolderDao().get(report.id);
        assertEquals("High Street", saved.location);
        assertEquals("Second visit", saved.description);
        assertTrue(saved.groupEnabled);
        assertEquals("Checked after the storm.", saved.introduction);
    }
}
