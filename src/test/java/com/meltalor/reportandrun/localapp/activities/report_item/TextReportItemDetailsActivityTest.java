/*
 * Exercises the paragraph editor screen in three ways: its markup buttons with saving on pause,
 * recovery of an image import that finished while the screen was stopped, and the locked state
 * once free paragraph uses are spent. Each screen is built from a Henson-made intent that carries
 * the item id and flags, with groups and initial focus turned off. Results are read back through
 * the write DAO, so the asserts check what the screen stored.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import static com.meltalor.reportandrun.localapp.activities.LocalScreens.app;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.createReport;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.idle;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.picture;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import data.model.Item;
import data.model.Session;
import viewmodel.ImageImportLocalViewModel;

@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class TextReportItemDetailsActivityTest {

    @After
    public void tearDown() throws Exception {
        com.meltalor.reportandrun.localapp.activities.LocalScreens.leave();
    }

    /**
     * The controller is returned rather than the activity so a test can pause, stop or recreate
     * the screen; nothing keeps it in a field, so tearDown does not close these screens.
     */
    private ActivityController<TextReportItemDetailsActivity> open(Item paragraph, boolean isNew) {
        Intent intent = Henson.with(app()).textReportItemDetails()
                .groups_enabled(false)
                .setInitiallyFocus(false)
                .setIsNew(isNew)
                .setItemId(paragraph.itemId)
                .build();
        return Robolectric.buildActivity(TextReportItemDetailsActivity.class, intent).setup();
    }

    @Test
    public void markupButtonsAddToTheParagraphWhichIsSavedOnLeaving() {
        Session report = createReport("Main Street", "Roof");
        Item paragraph = app().getWriteDao().getItem(report, 0);
        ActivityController<TextReportItemDetailsActivity> controller = open(paragraph, true);
        TextReportItemDetailsActivity activity = controller.get();

        // The typed text comes first; the heading and page break buttons each append on a new
        // line, giving "Findings\n# Title #\n#pb" once pause saves the paragraph.
        activity.templateTextBox.setText("Findings");
        activity.findViewById(R.id.add_heading_1).performClick();
        // The buttons ignore a second tap until the main thread has run again.
        idle();
        activity.findViewById(R.id.add_page_break).performClick();
        controller.pause();

        assertEquals("Findings\n# Title #\n#pb", app().getWriteDao().get(paragraph.itemId).description);
    }

    @Test
    public void anImportThatEndedWhileTheScreenWasAwayOpensTheNewItemOnceWhenItIsRebuilt() {
        Session report = createReport("Main Street", "Roof");
        Item paragraph = app().getWriteDao().getItem(report, 0);
        ActivityController<TextReportItemDetailsActivity> controller = open(paragraph, false);
        // The screen is stopped before the import begins, so the result arrives while nothing is
        // shown.
        controller.pause().stop();
        ImageImportLocalViewModel viewModel = controller.get().viewModel;
        // One gallery picture is imported at position 1 of the report; waitFor polls until the
        // view model reports STATE_IMPORTED.
        viewModel.importMedia(app(), report, 1, Collections.singletonList(picture("gallery", Color.GRAY)),
                app().getWriteDao());
        waitFor(() -> viewModel.getCurrentState() != null && viewModel.getCurrentState() == ImageImportLocalViewModel.STATE_IMPORTED);

        // A rotation rebuilds the screen with the finished import still in its view model.
        controller.recreate();

        // The rebuilt screen gets the same view model, sees the finished import, starts the editor
        // for the result item and finishes itself; the second getNextStartedActivity returning
        // null shows that it started the editor only once.
        TextReportItemDetailsActivity rebuilt = controller.get();
        assertTrue(rebuilt.isFinishing());
        Intent opened = shadowOf(rebuilt).getNextStartedActivity();
        assertEquals(viewModel.getResultItemId(), opened.getLongExtra("item_id", -1));
        assertNull(shadowOf(rebuilt).getNextStartedActivity());
    }

    @Test
    public void editingIsLockedWhenNoFreeParagraphUseIsLeft() {
        // Calling beginTrial as many times as the usage limit spends every free paragraph use
        // before the screen opens.
        for (int i = 0; i < app().getSubscriptions().getUsageLimit(Feature.Paragraphs); i++) {
            app().getSubscriptions().beginTrial(Feature.Paragraphs);
        }
        Session report = createReport("Main Street", "Roof");
        Item paragraph = app().getWriteDao().getItem(report, 0);
        ActivityController<TextReportItemDetailsActivity> controller = open(paragraph, false);
        TextReportItemDetailsActivity activity = controller.get();

        // The expired-trial banner shows, and the markup buttons and the text box are disabled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.expired_trial).getVisibility());
        assertFalse(activity.findViewById(R.id.add_heading_1).isEnabled());
        assertFalse(activity.templateTextBox.isEnabled());
        // Leaving the screen stops the countdown.
        controller.pause();
    }
}
