/*
 * Drives an AnnotationView laid out at 400 by 400 with hand-made touch events and dialog answers,
 * then checks the annotations it reports. Strokes become circles, ticks or arrowed lines; long
 * presses and taps add, edit and remove notes; drags and clearAll are undone through the
 * UndoStack; collections are resized, serialised, reloaded and read from a legacy string. Touches
 * go straight to onTouchEvent, and main-looper work such as long-press timers and dialog results
 * runs only when a helper idles the looper.
 */
package com.meltalor.annotations.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.meltalor.reportandrun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import annotation.AnnotationLoadMode;
import app.annotation.Annotation2;
import app.annotation.AnnotationCollection;
import app.annotation.AnnotationDataLoader;
import app.annotation.CircleAnnotation;
import app.annotation.CrossAnnotation;
import app.annotation.LineAnnotation;
import app.annotation.NoteAnnotation;
import app.annotation.PolygonAnnotation;
import app.annotation.TickAnnotation;
import stroke.PathStroker;
import stroke.Stroker;

/**
 * The annotation editor's jobs, through the AnnotationView as the screen uses it.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class AnnotationViewTest {
    /**
     * View, bitmap and loaded collections all use this size, so touch points and expected
     * annotation coordinates are the same numbers.
     */
    private static final int SIZE = 400;

    private AppCompatActivity activity;
    private AnnotationView view;
    private UndoStack undoStack;

    /**
     * The bitmap, undo stack and label formatter are set before measure and layout fix the view at
     * exactly 400 by 400; the idle then runs whatever setup posted.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        view = new AnnotationView(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(SIZE, SIZE));
        activity.setContentView(root);
        view.setImageBitmap(Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888));
        undoStack = new UndoStack();
        view.setUndoStack(undoStack);
        view.setOverflowFormatter(number -> "Note-" + number);
        root.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, SIZE, SIZE);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both times are the current uptime and meta state is 0; the pooled event is recycled once the
     * view has handled it.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /**
     * A red, 4-wide PathStroker starts at the down point, one move follows per later point and up
     * repeats the last. Clearing the factory afterwards makes later touches act as taps, presses
     * or drags, not strokes. Needs at least one point.
     */
    private void drawStroke(float[][] points) {
        view.setAnnotationConstructorFactory(new AnnotationView.ConstructorFactory() {
            @Override
            public Stroker createConstruction(float x, float y) {
                return new PathStroker(x, y, Color.RED, 4f);
            }

            @Override
            public void onConstructionDone(Stroker construction) {
            }
        });
        touch(MotionEvent.ACTION_DOWN, points[0][0], points[0][1]);
        for (int i = 1; i < points.length; i++) {
            touch(MotionEvent.ACTION_MOVE, points[i][0], points[i][1]);
        }
        touch(MotionEvent.ACTION_UP, points[points.length - 1][0], points[points.length - 1][1]);
        view.setAnnotationConstructorFactory(null);
    }

    /** Points from (x0, y0) to (x1, y1), 10.5 to 21 units apart, both ends included. */
    private static float[][] segment(float x0, float y0, float x1, float y1) {
        // n is the length over 10.5 rounded down, at least 1: from (50, 50) to (350, 300) the
        // length is 390.5, so n is 37 and the 38 points lie about 10.55 apart.
        int n = Math.max(1, (int) (Math.hypot(x1 - x0, y1 - y0) / 10.5));
        float[][] out = new float[n + 1][];
        for (int i = 0; i <= n; i++) {
            out[i] = new float[]{x0 + (x1 - x0) * i / n, y0 + (y1 - y0) * i / n};
        }
        return out;
    }

    private static float[][] concat(float[][] a, float[][] b) {
        // The first point of b is dropped as a repeat of the last point of a; both must be
        // non-empty. The tick stroke joins 5 and 17 points into 21.
        float[][] out = new float[a.length + b.length - 1][];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 1, out, a.length, b.length - 1);
        return out;
    }

    private Annotation2[] saved() {
        return view.getAnnotationData().annotations;
    }

    private AlertDialog latestDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }

    private void answerDialog(String text) {
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.annotation_note_text)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the view apply the answer before the caller reads the annotations.
        idle();
    }

    private void longPress(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Two seconds of looper time with the finger down let the long-press callback fire before
        // the up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(MotionEvent.ACTION_UP, x, y);
        idle();
    }

    private void tap(float x, float y) {
        // Lets the previous touch's double-tap window pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Down and up go out with no looper time between them, so the touch stays a tap.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        idle();
    }

    private void load(Annotation2... annotations) {
        AnnotationCollection collection = new AnnotationCollection();
        collection.width = SIZE;
        collection.height = SIZE;
        collection.annotations = annotations;
        view.loadAnnotationData(collection, AnnotationLoadMode.INITIAL);
    }

    @Test
    public void circleShapedStrokeGivesCircle() {
        float[][] points = new float[37][];
        // i = 36 lands back on the i = 0 point, closing the loop of radius 100 about (200, 200).
        for (int i = 0; i <= 36; i++) {
            double a = Math.toRadians(i * 10);
            points[i] = new float[]{(float) (200 + 100 * Math.cos(a)), (float) (200 + 100 * Math.sin(a))};
        }
        drawStroke(points);

        Annotation2[] saved = saved();
        assertEquals(1, saved.length);
        CircleAnnotation circle = (CircleAnnotation) saved[0];
        assertEquals(200, circle.centerX, 5);
        assertEquals(200, circle.centerY, 5);
        assertEquals(100, circle.radius, 5);
        assertEquals(Color.RED, circle.color);
        assertEquals(4, circle.thickness, 0.01);
    }

    @Test
    public void tickShapedStrokeGivesTick() {
        // Down 50 units to the corner (180, 240) in 12.5 steps, then up 172 units to (280, 100);
        // the position check allows 12, about one step.
        drawStroke(concat(segment(150, 200, 180, 240), segment(180, 240, 280, 100)));

        TickAnnotation tick = (TickAnnotation) saved()[0];
        assertEquals(180, tick.positionX, 12);
        assertEquals(240, tick.positionY, 12);
        assertTrue(tick.size > 20 && tick.size < 80);
    }

    @Test
    public void straightStrokeGivesArrowPointingWhereItEnded() {
        drawStroke(segment(50, 50, 350, 300));

        LineAnnotation line = (LineAnnotation) saved()[0];
        // The arrow head is drawn at the line's start, where the stroke ended.
        assertEquals(350, line.startX, 12);
        assertEquals(300, line.startY, 12);
        assertEquals(50, line.endX, 1);
        assertEquals(50, line.endY, 1);
        assertTrue(line.showEndArrow);
    }

    @Test
    public void tapAddsNoteThatCanBeEditedAndEmptiedToRemoveIt() {
        longPress(100, 100);
        answerDialog("Rust");
        NoteAnnotation note = (NoteAnnotation) saved()[0];
        assertEquals("Rust", note.rawText);
        // Nothing else is loaded, so the note has no shape to hang on.
        assertEquals(-1, note.parentId);

        // Five units inside the top-left corner, read from the note object taken before the edit;
        // the dialog opens holding the current text.
        tap((float) note.topLeftX + 5, (float) note.topLeftY + 5);
        assertEquals("Rust", ((EditText) latestDialog().findViewById(R.id.annotation_note_text)).getText().toString());
        answerDialog("Rusty bolt");
        assertEquals("Rusty bolt", ((NoteAnnotation) saved()[0]).rawText);

        tap((float) note.topLeftX + 5, (float) note.topLeftY + 5);
        // Empty text deletes the note.
        answerDialog("");
        assertEquals(0, saved().length);
    }

    @Test
    public void noteAddedNearShapeIsAnchoredToIt() {
        load(new CircleAnnotation(4, Color.BLUE, 200, 200, 100));
        // The rim at this height is x = 300, so the press lands 5 units outside it; the note
        // follows the circle in the array and its parentId 0 is the circle's index.
        longPress(305, 200);
        answerDialog("Crack");

        NoteAnnotation note = (NoteAnnotation) saved()[1];
        assertEquals(0, note.parentId);
    }

    @Test
    public void draggingHandleMovesShapeAndUndoPutsItBack() {
        load(new CircleAnnotation(4, Color.RED, 200, 200, 100));
        // (300, 200) is the circle's rightmost point; five moves of (+8, +4) add up to (40, 20),
        // which the centre follows to (240, 220) while the radius stays 100.
        touch(MotionEvent.ACTION_DOWN, 300, 200);
        for (int i = 1; i <= 5; i++) {
            touch(MotionEvent.ACTION_MOVE, 300 + 8 * i, 200 + 4 * i);
        }
        touch(MotionEvent.ACTION_UP, 340, 220);

        CircleAnnotation moved = (CircleAnnotation) saved()[0];
        assertEquals(240, moved.centerX, 1);
        assertEquals(220, moved.centerY, 1);
        assertEquals(100, moved.radius, 0.01);

        // One undo restores the centre exactly, so the whole drag is a single undo step.
        undoStack.undo();
        CircleAnnotation back = (CircleAnnotation) saved()[0];
        assertEquals(200, back.centerX, 0.01);
        assertEquals(200, back.centerY, 0.01);
    }

    @Test
    public void undoRemovesDrawnShape() {
        drawStroke(segment(50, 50, 350, 300));
        assertEquals(1, saved().length);

        undoStack.undo();

        assertEquals(0, saved().length);
    }

    @Test
    public void removeAllClearsAndUndoRestores() {
        load(new CircleAnnotation(4, Color.RED, 200, 200, 100), new CrossAnnotation(4, Color.RED, 50, 50, 20));

        // A single undo below brings both back.
        view.clearAll();
        assertEquals(0, saved().length);

        undoStack.undo();
        assertEquals(2, saved().length);
    }

    @Test
    public void rotatedImageGetsAnnotationsScaledToItsSize() {
        // Rescaling 400 by 400 to 200 by 400 halves x to 100, keeps y at 100, and halves radius
        // and thickness from 40 and 4 to 20 and 2.
        load(new CircleAnnotation(4, Color.RED, 200, 100, 40));
        AnnotationCollection before = view.getAnnotationData();

        // The screen turns the image by 90 degrees and loads the saved annotations for its new size.
        view.setImageBitmap(Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888));
        view.loadAnnotationData(before.resized(200, 400), AnnotationLoadMode.INITIAL);

        AnnotationCollection after = view.getAnnotationData();
        assertEquals(200, after.width);
        assertEquals(400, after.height);
        CircleAnnotation circle = (CircleAnnotation) after.annotations[0];
        assertEquals(100, circle.centerX, 0.01);
        assertEquals(100, circle.centerY, 0.01);
        assertEquals(20, circle.radius, 0.01);
        assertEquals(2, circle.thickness, 0.01);
    }

    @Test
    public void savedJsonLoadsAndDrawsTheSameAnnotations() {
        NoteAnnotation note = new NoteAnnotation(Color.GREEN, false, 16, 150, 0, null, -1, -1L, "Gap", 210, 90);
        load(new CircleAnnotation(4, Color.RED, 200, 200, 100),
                new CrossAnnotation(3, Color.BLUE, 50, 60, 20),
                new LineAnnotation(2, Color.BLACK, 10, 20, 300, 310, false, true),
                new TickAnnotation(5, Color.YELLOW, 120, 130, 25),
                new PolygonAnnotation(2, Color.CYAN, true, new float[]{10, 10, 90, 10, 50, 80}),
                note);
        String json = AnnotationDataLoader.toJsonString(view.getAnnotationData());

        // A second view, never added to a layout, with its own undo stack and the same formatter.
        AnnotationView reopened = new AnnotationView(activity, null);
        reopened.setImageBitmap(Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888));
        reopened.setUndoStack(new UndoStack());
        reopened.setOverflowFormatter(number -> "Note-" + number);
        reopened.loadAnnotationData(AnnotationDataLoader.fromString(json), AnnotationLoadMode.INITIAL);

        // The reloaded view writes the same string back, so each field of the six annotations
        // survives the round trip.
        assertEquals(json, AnnotationDataLoader.toJsonString(reopened.getAnnotationData()));
        assertEquals(6, reopened.getAnnotationData().annotations.length);
        // The note, sixth in the array, comes back with parentId 0, the index of the circle.
        assertEquals(0, ((NoteAnnotation) reopened.getAnnotationData().annotations[5]).parentId);
    }

    @Test
    public void itemSavedInLegacyFormatLoads() {
        String legacy = "#1[{\"type\":2000,\"colour\":-65536,\"thickness\":0.01,\"values\":\"0.5 0.25 0.1\","
                + "\"note\":{\"text\":\"Leak\",\"x\":0.1,\"y\":0.2,\"maxWidth\":0.3,\"textSize\":0.04}},"
                + "{\"type\":3000,\"colour\":-16776961,\"thickness\":0.01,\"values\":\"0.1 0.1 0.4 0.4 1\"}]";

        // Resizing to 400 by 400 turns the stored fractions into view units: 0.5, 0.25 and 0.1
        // give the circle's (200, 100) and radius 40, and the line's 0.4 gives 160.
        view.loadAnnotationData(AnnotationDataLoader.fromString(legacy).resized(SIZE, SIZE), AnnotationLoadMode.INITIAL);

        Annotation2[] saved = saved();
        // The note nested in the first item becomes its own annotation after the circle, with
        // parentId 0, so two items give three.
        assertEquals(3, saved.length);
        CircleAnnotation circle = (CircleAnnotation) saved[0];
        assertEquals(200, circle.centerX, 0.01);
        assertEquals(100, circle.centerY, 0.01);
        assertEquals(40, circle.radius, 0.01);
        assertEquals(Color.RED, circle.color);
        NoteAnnotation note = (NoteAnnotation) saved[1];
        assertEquals("Leak", note.rawText);
        assertEquals(0, note.parentId);
        LineAnnotation line = (LineAnnotation) saved[2];
        assertEquals(160, line.endX, 0.01);
        assertTrue(line.showStartArrow);
        assertTrue(line.showEndArrow);
    }

    @Test
    public void removingOverflowNoteRenumbersTheOthers() {
        load(new NoteAnnotation(Color.RED, true, 16, 100, -1, null, 1, 100L, "first long note", 10, 10),
                new NoteAnnotation(Color.RED, true, 16, 100, -1, null, 2, 200L, "second long note", 10, 200));
        assertEquals("Note-1", view.getOverflowNotes().get(0).getLabel());
        assertEquals("Note-2", view.getOverflowNotes().get(1).getLabel());

        // Opening the first overflow note's dialog directly and answering empty removes it.
        view.showEditDialog(view.getOverflowNotes().get(0));
        answerDialog("");

        // The remaining note is renumbered 1, in its label and in its stored overflowId.
        assertEquals(1, view.getOverflowNotes().size());
        assertEquals("second long note", view.getOverflowNotes().get(0).getText());
        assertEquals("Note-1", view.getOverflowNotes().get(0).getLabel());
        assertEquals(1, ((NoteAnnotation) saved()[0]).overflowId);
    }
}
