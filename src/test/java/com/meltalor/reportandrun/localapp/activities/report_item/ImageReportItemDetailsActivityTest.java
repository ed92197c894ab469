/*
 * Checks the image item screen's annotation layer. A circle drawn with a finger and a note added
 * by long press must be stored in the item and come back when the screen opens again, and
 * annotations kept in an older plain-text format must still open as shapes. Touches are given in
 * image coordinates and mapped through the view's image matrix, so they hit the intended spot at
 * whatever scale the image is shown. The stored annotations column is read straight from the
 * content provider to check what was written.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import static com.meltalor.reportandrun.localapp.activities.LocalScreens.app;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.createReport;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.idle;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.waitFor;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.meltalor.annotations.view.AnnotationView;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.localapp.data.SessionListContract;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import app.annotation.Annotation2;
import app.annotation.CircleAnnotation;
import app.annotation.LineAnnotation;
import app.annotation.NoteAnnotation;
import data.model.Item;
import data.model.Session;

/**
 * The fixed 480x800dp portrait screen gives the annotation view a known size to fit the image
 * into.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port")
public class ImageReportItemDetailsActivityTest {

    @After
    public void tearDown() throws Exception {
        com.meltalor.reportandrun.localapp.activities.LocalScreens.leave();
    }

    /**
     * Opens the screen for the item, then waits until the image is decoded and the progress bar
     * hidden, so the drawable and its image matrix are ready for touches.
     */
    private ActivityController<ImageReportItemDetailsActivity> open(Item item) {
        Intent intent = Henson.with(app()).imageReportItemDetails()
                .groups_enabled(true)
                .setInitiallyFocus(false)
                .setItemId(item.itemId)
                .build();
        ActivityController<ImageReportItemDetailsActivity> controller =
                Robolectric.buildActivity(ImageReportItemDetailsActivity.class, intent).setup();
        AnnotationView view = controller.get().annotationView;
        waitFor(() -> view.getDrawable() != null
                && controller.get().findViewById(R.id.progressBar2).getVisibility() == View.GONE);
        // On a device the decode ends after the first layout; here it can end before it, when
        // fitToView has no view size to fit to. Fit again now that the view is laid out.
        view.fitToView();
        return controller;
    }

    /** Touches the view at a point of the image. */
    private static void touch(AnnotationView view, int action, float imageX, float imageY) {
        float[] point = {imageX, imageY};
        // The image matrix maps image pixels to view pixels; mapping the point in place turns it
        // into the view coordinates a finger would touch.
        Matrix matrix = view.getImageMatrix();
        matrix.mapPoints(point);
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with no meta state, using the same time as down time and event
        // time.
        MotionEvent event = MotionEvent.obtain(now, now, action, point[0], point[1], 0);
        view.onTouchEvent(event);
        // Return the event to the pool once the view has handled it.
        event.recycle();
    }

    private static String storedJson(long itemId) {
        // Reads the raw annotations column for the item; the cursor is expected to hold its row,
        // and the try block closes it.
        try (Cursor cursor = app().getContentResolver().query(SessionListContract.Items.itemUri(itemId),
                new String[]{"annotations"}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("annotations"));
        }
    }

    @Test
    public void drawnCircleAndNoteAreSavedInTheItemAndShownAgain() throws Exception {
        Session report = createReport("Main Street", "Roof");
        File photo = writeJpeg(new File(app().getCacheDir(), "picked/roof.jpg"), Color.GRAY, 640, 480);
        Item item = app().getWriteDao().createItem(report, Uri.fromFile(photo), 0);
        ActivityController<ImageReportItemDetailsActivity> controller = open(item);
        ImageReportItemDetailsActivity activity = controller.get();
        AnnotationView view = activity.annotationView;
        // Size of the decoded image; every touch below is placed as a fraction of these.
        float width = view.getDrawable().getIntrinsicWidth();
        float height = view.getDrawable().getIntrinsicHeight();

        // A round stroke in annotation mode.
        shadowOf(activity).clickMenuItem(R.id.start_annotation_mode);
        // For a 640x480 drawable the radius is 144 and steps = ceil(2π·144/14) = ceil(64.6) = 65,
        // so stroke points lie about 14 image pixels apart; the stroke starts and ends at angle 0,
        // closing the loop.
        float radius = Math.min(width, height) * 0.3f;
        int steps = (int) Math.ceil(2 * Math.PI * radius / 14);
        touch(view, MotionEvent.ACTION_DOWN, width / 2 + radius, height / 2);
        for (int i = 1; i <= steps; i++) {
            double a = 2 * Math.PI * i / steps;
            touch(view, MotionEvent.ACTION_MOVE, (float) (width / 2 + radius * Math.cos(a)),
                    (float) (height / 2 + radius * Math.sin(a)));
        }
        touch(view, MotionEvent.ACTION_UP, width / 2 + radius, height / 2);
        // Let the view finish turning the stroke into a circle before the next gesture.
        idle();

        // A long press away from the circle adds a note.
        touch(view, MotionEvent.ACTION_DOWN, width * 0.1f, height * 0.1f);
        // Holding the press for two seconds of looper time passes the long-press timeout, which
        // opens the note dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(view, MotionEvent.ACTION_UP, width * 0.1f, height * 0.1f);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.annotation_note_text)).setText("Loose tile");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Tearing the screen down must save the annotations; the stored JSON is checked before
        // reopening, so the second open reads them back from storage.
        controller.pause().stop().destroy();

        String json = storedJson(item.itemId);
        assertTrue(json, json.contains("CircleAnnotation"));
        assertTrue(json, json.contains("Loose tile"));

        Annotation2[] shown = open(item).get().annotationView.getAnnotationData().annotations;
        assertEquals(2, shown.length);
        CircleAnnotation circle = (CircleAnnotation) shown[0];
        // The centre may drift by 5% of the width and the radius by 20%, since the circle is
        // fitted to a polyline of touch points.
        assertEquals(width / 2, circle.centerX, width * 0.05);
        assertEquals(radius, circle.radius, radius * 0.2);
        assertEquals("Loose tile", ((NoteAnnotation) shown[1]).rawText);
    }

    @Test
    public void annotationsStoredInTheOldTextFormatOpenAsTheirShapes() throws Exception {
        Session report = createReport("Main Street", "Gate");
        File photo = writeJpeg(new File(app().getCacheDir(), "picked/gate.jpg"), Color.GRAY, 640, 480);
        Item item = app().getWriteDao().createItem(report, Uri.fromFile(photo), 0);
        ContentValues values = new ContentValues();
        // Overwrite the item's annotations column directly with text in the older format,
        // bypassing the screen.
        values.put("annotations", "2000 -65536 0.01 0.5 0.4 0.1\n3000 -16776961 0.01 0.1 0.1 0.9 0.6");
        app().getContentResolver().update(SessionListContract.Items.itemUri(item.itemId), values, null, null);

        Annotation2[] shown = open(item).get().annotationView.getAnnotationData().annotations;
        assertEquals(2, shown.length);
        CircleAnnotation circle = (CircleAnnotation) shown[0];
        assertEquals(Color.RED, circle.color);
        // Ratios are compared, so the checks hold whatever common scale the loader applies to
        // positions and sizes.
        assertEquals(0.5 / 0.1, circle.centerX / circle.radius, 0.01);
        LineAnnotation line = (LineAnnotation) shown[1];
        assertEquals(Color.BLUE, line.color);
        assertEquals(0.9 / 0.1, line.endX / line.startX, 0.01);
    }
}
