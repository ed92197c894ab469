/*
 * Drives the report item list screen under Robolectric the way a user does: through the gallery
 * and camera pickers, the options menu, and the list's multiple-choice action mode. Each test
 * creates a report with the LocalScreens helpers and opens the screen on that report's id. It then
 * acts on the screen and reloads the report from storage, so the asserts check what was saved and
 * not only what the list shows. The controller is kept in a field for tearDown, so every test must
 * call open, or tearDown fails on a null controller. Background work is awaited with idle or
 * waitFor before asserting.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import static com.meltalor.reportandrun.localapp.activities.LocalScreens.addImage;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.app;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.createReport;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.idle;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.picture;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.reload;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.waitFor;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.widget.ListView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import data.model.Item;
import data.model.Session;

@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class ReportItemListActivityTest {

    /**
     * Set by open and read by tearDown; it holds the screen opened by the current test.
     */
    private ActivityController<ReportItemListActivity> screen;

    @After
    public void tearDown() throws Exception {
        // Closing the screen stops its list loader, whose background load would otherwise end in
        // the next test.
        screen.pause().stop().destroy();
        com.meltalor.reportandrun.localapp.activities.LocalScreens.leave();
    }

    private ReportItemListActivity open(Session report) {
        // The report's id travels in the "_id" extra; setup runs create, start and resume, and
        // idle then lets posted work finish before the activity is returned.
        Intent intent = new Intent(app(), ReportItemListActivity.class).putExtra("_id", report.id);
        screen = Robolectric.buildActivity(ReportItemListActivity.class, intent).setup();
        idle();
        return screen.get();
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.item_listView);
    }

    /**
     * Reads ids from a fresh reload of storage, in the order the stored report lists its items, so
     * order checks reflect what was saved rather than what the list displays.
     */
    private static long[] itemIds(Session report) {
        Item[] items = reload(report.id).items;
        long[] ids = new long[items.length];
        for (int i = 0; i < items.length; i++) {
            ids[i] = items[i].itemId;
        }
        return ids;
    }

    /** Checks the rows (the list starts its action mode) and picks an action of that mode. */
    private static void chooseAction(ListView list, int action, int... rows) {
        for (int row : rows) {
            list.setItemChecked(row, true);
        }
        // The mode is read from ListView's private field because the list offers no getter;
        // performIdentifierAction then runs the menu entry with that id as if it were tapped.
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        assertNotNull("checking a row starts the action mode", mode);
        mode.getMenu().performIdentifierAction(action, 0);
        idle();
    }

    private static void accept() {
        // Answers only the newest alert dialog, so each call confirms one dialog in the order they
        // appear; idle lets the click's work run before the next step.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void addsTwoImagesFromTheGallery() {
        Session report = createReport("Main Street", "Roof");
        ReportItemListActivity activity = open(report);

        // The menu entry must start a GET_CONTENT picker that allows several picks; the two
        // pictures come back in ClipData rather than in data, which is how a multiple pick
        // returns.
        shadowOf(activity).clickMenuItem(R.id.from_gallery);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        Intent result = new Intent();
        ClipData clip = ClipData.newRawUri("", picture("first", Color.RED));
        clip.addItem(new ClipData.Item(picture("second", Color.BLUE)));
        result.setClipData(clip);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // The import runs off the main thread, so the test first waits for two stored items and
        // then for the loading view to hide before checking that each is an Image and is cached.
        waitFor(() -> reload(report.id).items.length == 2);
        waitFor(() -> activity.findViewById(R.id.loading_view).getVisibility() != android.view.View.VISIBLE);

        for (Item item : reload(report.id).items) {
            assertEquals(ReportItem.ItemType.Image, item.itemType);
            assertTrue(app().getReadDao().isCached(item));
        }
    }

    @Test
    public void unreadablePickedImageIsReportedAndAddsNothing() {
        Session report = createReport("Main Street", "Roof");
        ReportItemListActivity activity = open(report);

        shadowOf(activity).clickMenuItem(R.id.from_gallery);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The uri names a file that is never written under the cache directory, so reading it
        // fails; the screen must show a dialog and store nothing.
        Uri missing = Uri.fromFile(new File(app().getCacheDir(), "picked/missing.jpg"));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(missing));
        waitFor(() -> activity.findViewById(R.id.loading_view).getVisibility() != android.view.View.VISIBLE);

        assertNotNull("the error is shown", ShadowDialog.getLatestDialog());
        assertEquals(0, reload(report.id).items.length);
    }

    @Test
    public void addsPhotoFromTheCameraAndOpensIt() {
        Session report = createReport("Main Street", "Roof");
        ReportItemListActivity activity = open(report);

        shadowOf(activity).clickMenuItem(R.id.from_camera);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // 10001 is the camera request code the screen uses; receiveResult delivers the result to
        // the request made with this intent.
        assertEquals(10001, camera.requestCode);
        // The camera app writes the photo where the screen asked it to.
        writeJpeg(activity.getCameraOutputFile(), Color.YELLOW);
        // The result intent is empty because the photo is read from the output file; after storing
        // it, the screen opens the image details editor on the new item's id.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        idle();

        Item[] items = reload(report.id).items;
        assertEquals(1, items.length);
        assertTrue(app().getReadDao().isCached(items[0]));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageReportItemDetailsActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(items[0].itemId, editor.getLongExtra("item_id", -1));
    }

    @Test
    public void addsCoverPageFirstAndOpensNewParagraph() {
        Session report = createReport("Main Street", "Roof");
        // One image at position 0 is added first; the test waits for the cover page to appear as a
        // second row before adding the paragraph, so the stored order ends as cover page, image,
        // paragraph.
        addImage(report, 0);
        ReportItemListActivity activity = open(report);

        shadowOf(activity).clickMenuItem(R.id.add_coverpage);
        waitFor(() -> list(activity).getCount() == 2);
        shadowOf(activity).clickMenuItem(R.id.add_paragraph);
        idle();

        Item[] items = reload(report.id).items;
        assertEquals(3, items.length);
        // The cover page text starts with the "#coverpage" marker and carries the report
        // description as a heading; the new paragraph opens in the text editor flagged is_new.
        assertTrue(items[0].description.startsWith("#coverpage"));
        assertTrue(items[0].description.contains("# Roof #"));
        assertEquals(ReportItem.ItemType.Paragraph, items[2].itemType);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextReportItemDetailsActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(items[2].itemId, editor.getLongExtra("item_id", -1));
        assertTrue(editor.getBooleanExtra("is_new", false));
    }

    @Test
    public void movesAnItemThenRemovesOne() {
        Session report = createReport("Main Street", "Roof");
        addImage(report, 0);
        addImage(report, 1);
        addImage(report, 2);
        // before holds the stored order [a, b, c]; moving c to row 0 gives [c, a, b], and removing
        // row 1 then removes a and leaves [c, b], which the last asserts check.
        long[] before = itemIds(report);
        ReportItemListActivity activity = open(report);
        ListView list = list(activity);
        assertEquals(3, list.getCount());

        // The last item moves to the top: pick it, choose Move, then tap the first row.
        chooseAction(list, R.id.move_items, 2);
        // In move mode the next checked row is the drop target; checking row 0 drops the picked
        // item at the top.
        list.setItemChecked(0, true);
        idle();
        assertEquals(before[2], itemIds(report)[0]);

        chooseAction(list, R.id.remove_item, 1);
        // The first removal warns once before the usual confirmation.
        accept();
        accept();
        waitFor(() -> itemIds(report).length == 2);
        long[] after = itemIds(report);
        assertEquals(before[2], after[0]);
        assertEquals(before[1], after[1]);
    }

    @Test
    public void sharesTheFilesOfTwoItems() {
        Session report = createReport("Main Street", "Roof");
        addImage(report, 0);
        addImage(report, 1);
        addImage(report, 2);
        ReportItemListActivity activity = open(report);

        // Rows 0 and 2 are shared; the files are prepared in the background, so the test waits
        // until an activity has been started.
        chooseAction(list(activity), R.id.share_raw_images, 0, 2);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // The chooser wraps a SEND_MULTIPLE intent; its stream uris are compared with the image
        // file names of items 0 and 2 by last path segment only, so the check does not depend on
        // the uri scheme or directory.
        List<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        Item[] items = reload(report.id).items;
        List<String> names = new ArrayList<>();
        for (Uri uri : files) {
            names.add(uri.getLastPathSegment());
        }
        assertTrue(names.contains(new File(app().getReadDao().getImagePath(items[0])).getName()));
        assertTrue(names.contains(new File(app().getReadDao().getImagePath(items[2])).getName()));
    }
}
