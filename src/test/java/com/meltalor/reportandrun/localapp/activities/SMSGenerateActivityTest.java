/*
 * Tests SMSGenerateActivity, which receives item ids in the "_id" long array and shares them. In
 * the first test, two image items and a paragraph should produce a chooser wrapping
 * ACTION_SEND_MULTIPLE, with the paragraph as text and two distinct rendered images as streams. In
 * the second test, an image whose source file was deleted should leave an alert dialog showing and
 * start no activity.
 */
package com.meltalor.reportandrun.localapp.activities;

import static com.meltalor.reportandrun.localapp.activities.LocalReports.image;
import static com.meltalor.reportandrun.localapp.activities.LocalReports.paragraph;
import static com.meltalor.reportandrun.localapp.activities.LocalReports.report;
import static com.meltalor.reportandrun.localapp.activities.LocalReports.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import data.model.Item;
import data.model.Session;

/**
 * Sharing items of a report: each photo is rendered with the report's header, its annotations,
 * its description and notes, and the advert footer of users without the FooterLogo feature.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class SMSGenerateActivityTest {

    @Test
    public void twoSharedItemsComeOutAsRenderedImagesWithTheParagraphAsText() throws Exception {
        ReportAndRunApplication app = (ReportAndRunApplication) RuntimeEnvironment.getApplication();
        // The database state is set up before the report and item stores are used.
        app.initDatabaseState();
        Session report = report(app, "Harbour Road", "Annual inspection");
        // The north photo is wider than the 1260-pixel output, while the south photo, at 800 wide,
        // is narrower.
        Item north = image(app, report, 0, "North wall", "North", "Crack near the window", 1600, 1200);
        Item south = image(app, report, 1, "South wall", "South", "Loose gutter", 800, 600);
        Item text = paragraph(app, report, 2, "The roof needs repair.");
        // This is a precondition: FooterLogo is denied, so each rendered image includes the advert
        // footer.
        assertTrue("the advert footer is drawn", app.getSubscriptions().getAccessLevel(Feature.FooterLogo).isDenied());

        Intent share = new Intent(app, SMSGenerateActivity.class)
                .putExtra("_id", new long[]{north.itemId, south.itemId, text.itemId});
        SMSGenerateActivity screen = Robolectric.buildActivity(SMSGenerateActivity.class, share).setup().get();
        // The screen finishes once it has handed the share over.
        waitFor(screen::isFinishing);

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertNotNull(chooser);
        // The started activity is a chooser, and the actual share intent is carried inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // trim() allows for whitespace around the paragraph text.
        assertEquals("The roof needs repair.", send.getStringExtra(Intent.EXTRA_TEXT).trim());
        @SuppressWarnings("unchecked")
        List<Uri> images = (List<Uri>) send.getSerializableExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());
        assertNotEquals(images.get(0), images.get(1));
        // Expected photo heights inside the render. The north photo is scaled from 1600 to 1260
        // wide, so 1200 * 1260 / 1600 = 945. The south photo keeps its height of 600.
        int[] photoHeights = {1200 * 1260 / 1600, 600};
        for (int i = 0; i < 2; i++) {
            Bitmap rendered;
            try (InputStream in = app.getContentResolver().openInputStream(images.get(i))) {
                rendered = BitmapFactory.decodeStream(in);
            }
            assertEquals(1260, rendered.getWidth());
            // Header, text and footer must add more than 100 pixels: above 1045 for the north
            // image and above 700 for the south.
            assertTrue("header, text and footer around the photo", rendered.getHeight() > photoHeights[i] + 100);
        }
    }

    @Test
    public void aPhotoThatCannotBeLoadedShowsTheErrorInsteadOfClosingSilently() throws Exception {
        ReportAndRunApplication app = (ReportAndRunApplication) RuntimeEnvironment.getApplication();
        app.initDatabaseState();
        Session report = report(app, "Harbour Road", "Annual inspection");
        Item north = image(app, report, 0, "North wall", "North", "Crack near the window", 1600, 1200);
        // the photo was removed from the phone after it was added to the report
        assertTrue(new File(app.getReadDao().getSourcePath(north)).delete());

        Intent share = new Intent(app, SMSGenerateActivity.class)
                .putExtra("_id", new long[]{north.itemId});
        SMSGenerateActivity screen = Robolectric.buildActivity(SMSGenerateActivity.class, share).setup().get();
        // The test waits for either outcome, finishing or a dialog, so it can't hang whichever
        // path the screen takes; the assertions below then require the dialog.
        waitFor(() -> screen.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the failure is shown", dialog);
        assertTrue(dialog.isShowing());
        // No chooser may have been started.
        assertNull("nothing is shared", shadowOf(screen).getNextStartedActivity());
    }
}
