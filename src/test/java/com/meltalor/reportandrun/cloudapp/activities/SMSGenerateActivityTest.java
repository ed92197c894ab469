/*
 * Checks that sharing a report's cloud items by SMS turns each image item into an image file of
 * its own and sends the paragraph as text. The test puts a space, a report, two annotated images
 * and a paragraph item on the cloud server, signs in and browses to the report. It then starts the
 * SMS screen with the three item ids. Once the screen finishes, the test opens the chooser it
 * started and checks the send intent inside: its text, its two image URIs and the pixel size of
 * each decoded file.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.annotatedImage;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.app;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.await;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.newAccount;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.report;
import static com.meltalor.reportandrun.cloudapp.activities.CloudJobSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cloudserver.CloudServer;

/**
 * Sharing cloud items: each image item is drawn with its report's header and its notes into an
 * image of its own, and a paragraph goes along as text.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class SMSGenerateActivityTest {

    /**
     * JUnit runs this after every test, passed or failed, so the shared cleanup is never skipped.
     */
    @After
    public void tearDown() throws Exception {
        CloudJobSupport.tearDown();
    }

    @Test
    public void twoCloudItemsAreSharedAsImages() throws Exception {
        CloudServer server = CloudJobSupport.server();
        String email = newAccount();
        long spaceId = server.addSpace(email, "Harbour Street", 5, 100);
        long reportId = report(email, spaceId, "Roof", "Roof survey");
        long north = annotatedImage(email, reportId, "North wall", "Crack near the window");
        long south = annotatedImage(email, reportId, "South wall", "Loose gutter");
        JsonObject paragraph = new JsonObject();
        paragraph.addProperty("item_type", "Paragraph");
        paragraph.addProperty("long_title", "The roof needs repair.");
        // The paragraph goes in as a plain ReportItem under the report, and its long_title is the
        // text the EXTRA_TEXT assertion expects back.
        long text = server.add(email, "Report", reportId, "ReportItem", paragraph.toString());
        signIn(email);
        CloudJobSupport.browse(spaceId, reportId);

        // The item ids go in the order north, south, paragraph, each wrapped as a remote
        // SharedResourceId; the report id is remote too, while the space id is a plain long.
        Intent share = Henson.with(app()).smsGenerate()
                .ids(new ArrayList<>(Arrays.asList(SharedResourceId.remoteId(north), SharedResourceId.remoteId(south),
                        SharedResourceId.remoteId(text))))
                .setReportId(SharedResourceId.remoteId(reportId))
                .setSpaceId(spaceId)
                .build();
        SMSGenerateActivity screen = Robolectric.buildActivity(SMSGenerateActivity.class, share).setup().get();
        // The screen finishing is taken as the sign that the chooser has been started, and the
        // assertion fails if the wait gives up first.
        assertTrue(await(screen::isFinishing));

        // The screen starts a chooser, and the actual send intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // trim drops any whitespace the screen puts around the paragraph's text.
        assertEquals("The roof needs repair.", send.getStringExtra(Intent.EXTRA_TEXT).trim());
        @SuppressWarnings("unchecked")
        List<Uri> images = (List<Uri>) send.getSerializableExtra(Intent.EXTRA_STREAM);
        // Two URIs for three items means the paragraph yields no image, and the unequal URIs show
        // that each image item got its own file.
        assertEquals(2, images.size());
        assertNotEquals(images.get(0), images.get(1));
        for (Uri image : images) {
            // the provider's "reports" root is the app's external files
            assertTrue(image.getPath(), image.getPath().startsWith("/reports/"));
            // Maps the URI to a file by stripping the /reports/ prefix and resolving the rest
            // under the external files dir; for example /reports/a.png becomes a.png in that dir.
            Bitmap rendered = BitmapFactory.decodeFile(
                    new File(app().getExternalFilesDir(null), image.getPath().substring("/reports/".length())).getPath());
            assertEquals(1260, rendered.getWidth());
            assertTrue("header and notes around the 300 pixel high photo", rendered.getHeight() > 300 + 100);
        }
    }
}
