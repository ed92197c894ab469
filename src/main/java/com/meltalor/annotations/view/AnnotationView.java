package com.meltalor.annotations.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.meltalor.annotations.view.UndoStack.UndoableAction;

import path.CornerDetector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import text.util.MathUtils;

import app.geometry.Point2;

import app.geometry.Span;

import core.Annotation;
import core.AnnotationFactory;
import core.AnnotationHost;
import com.meltalor.reportandrun.R;

import app.annotation.AnnotationCollection;
import app.annotation.Annotation2;
import app.annotation.NoteAnnotation;

import annotation.AnnotationLoadMode;

import app.drawing.shape.PolylineShape;
import app.drawing.shape.ShapeHandle;
import app.drawing.shape.TextLabel;

import stroke.Stroker;

import notes.NoteLabelProvider;
import overflow.OverflowIdProvider;
import overflow.OverflowNote;

/**
 * An AnnotationView is a subclass of ImageView that allows the user to annotate an image while
 * providing access to the annotation data structures, including creating new annotations.
 */
public class AnnotationView extends AppCompatImageView implements AnnotationHost {
  /**
   * Listener for events when the annotations data managed by this AnnotationView change.
   */
  public interface AnnotationViewListener {
    /**
     * This AnnotationView's listener can refuse to allow annotations to be removed. Typically this
     * callback will provide a way to allow the user to edit the annotation. This is only called
     * when {@link #setCanRemoveAnnotations} is called with <code>false</code>.
     *
     * @param annotation The annotation that was selected for removal.
     */
    public void onAnnotationDeleteRequested(Annotation annotation);
    /**
     * An annotation was added to the list.
     *
     * @param annotation The added annotation.
     */
    public void onAnnotationAdded(Annotation annotation);

    /**
     * An annotation was removed from the list.
     *
     * @param annotation The removed annotation.
     */
    public void onAnnotationRemoved(Annotation annotation);

    /**
     * The set of annotations has changed in some undefined way.
     */
    public void onAnnotationsChanged();

    /**
     * The text of a text note has been changed.
     *
     * @param note The note that was edited.
     * @param newText The new note text.
     * @param oldText The old note text.
     */
    public void onNoteTextChanged(TextLabel note, String newText, String oldText);
    /**
     * A single tap has occurred.
     */
    public void onSingleTap();
    /**
     * A double tap has occurred.
     */
    public void onDoubleTap();

    /**
     * A quick double tap has occurred.
     */
    public void onQuickDoubleTap();

    /**
     * The view was touched while it takes annotation input.
     */
    default void onAnnotationTouched() {
    }

    /**
     * A quick double tap while drawing asks to stop drawing.
     */
    default void onDrawingFinished() {
    }

    /**
     * The notes listed by {@link AnnotationView#getOverflowNotes()} may have changed.
     */
    default void onOverflowNotesChanged() {
    }

    /**
     * A double tap outside drawing asks to start drawing.
     */
    default void onAnnotationModeRequested() {
    }
  }

  /**
   * An object that creates stroke-based annotation construction objects.
   */
  public interface ConstructorFactory {
    /**
     * Create a stroke annotation at the given coordinates.
     *
     * @param x The x value to place the origin.
     * @param y The y value to place the origin.
     * @return The created Stroker.
     */
    public Stroker createConstruction(float x, float y);
    /**
     * Called when a construction is finished, whether or not it produced an annotation.
     *
     * @param construction The finished Stroker.
     */
    public void onConstructionDone(Stroker construction);
  }

  /**
   * Source with access to a single annotation.
   */
  private interface AnnotationSource {
    /**
     * Get the annotation associated with this object.
     *
     * @return The annotation.
     */
    public Annotation getAnnotation();
  }

  /**
   * Source with access to a list of annotations.
   */
  private interface AnnotationListSource {
    /**
     * Get the annotations associated with this object.
     *
     * @return A collection of annotations.
     */
    public Collection<Annotation> getAnnotations();
  }

  /**
   * Applies the change of a handle to its shape.
   */
  class ChangeAction extends UndoableAction implements AnnotationSource {
    private ShapeHandle change;

    /**
     * Records a handle whose change belongs to its shape. Execute applies that change to the shape
     * and undo reverts it. postInvalidate is used because it may be called from any thread.
     */
    public ChangeAction(ShapeHandle change) {
      this.change = change;
    }

    @Override
    public Annotation getAnnotation() {
      return change.getShape();
    }

    @Override
    public void execute() {
      change.getShape().removeHandle(change);
      postInvalidate();
    }

    @Override
    public void undo() {
      change.getShape().insertHandle(change);
      postInvalidate();
    }
  }

  /**
   * Removes all annotations; undo puts them back.
   */
  private class ClearAllAction extends UndoableAction implements AnnotationListSource {
    private ArrayList<Annotation> snapshot;

    /**
     * The snapshot is taken when the action is built, so execute and undo always act on the same
     * annotations in the same order. Undo appends them after anything added since.
     */
    public ClearAllAction() {
      snapshot = new ArrayList<Annotation>(annotations);
    }

    @Override
    public Collection<Annotation> getAnnotations() {
      // Read-only view, so callers that collect IDs cannot alter what undo restores.
      return Collections.unmodifiableCollection(snapshot);
    }

    @Override
    public void execute() {
      // The list is cleared and views are detached. No onRemoved or listener callbacks are sent
      // per annotation, unlike removeAnnotation.
      annotations.clear();
      for (Annotation a : snapshot) {
        a.setView(null);
      }
      postInvalidate();
    }

    @Override
    public void undo() {
      annotations.addAll(snapshot);
      for (Annotation a : snapshot) {
        a.setView(AnnotationView.this);
      }
      postInvalidate();
    }
  }

  /**
   * Base move action for moving shapes in the container.
   */
  private class MoveAction extends UndoableAction  implements  AnnotationSource {
    private ShapeHandle movedShape;
    private float touchX;
    private float touchY;
    private float shapeX;
    private float shapeY;

    /**
     * Callers pass the drag's start position as touchX/touchY, which undo returns to. sX/sY are
     * the handle's position when the action is built, which execute moves to.
     */
    public MoveAction(ShapeHandle shape, float touchX, float touchY, float sX, float sY) {
      this.movedShape = shape;
      this.touchX = touchX;
      this.touchY = touchY;
      this.shapeX = sX;
      this.shapeY = sY;
    }

    @Override
    public Annotation getAnnotation() {
      return movedShape.getShape();
    }

    @Override
    public void execute() {
      movedShape.moveTo(shapeX, shapeY);
      postInvalidate();
    }

    @Override
    public void undo() {
      movedShape.moveTo(touchX, touchY);
      postInvalidate();
    }
  }

  /**
   * Note edit action.
   */
  private class EditNoteAction extends UndoableAction  implements  AnnotationSource {
    private final long originalId;
    private final boolean wasPersistent;
    private final TextLabel note;
    private final String newText;
    private final Span newBounds;
    private final String oldText;
    private final Span oldBounds;

    public EditNoteAction(TextLabel note, String newText) {
      this.note = note;
      this.newText = newText;
      // New bounds keep the note's current origin X and current text size.
      this.newBounds = measureNoteBounds(newText, note.getTextSize(), note.getOriginX());
      // Old text, bounds, time and overflowed flag are read here, before execute changes the note,
      // so undo can put them back. Only the horizontal extent of the bounds is kept.
      this.oldText = note.getText();
      this.oldBounds = new Span(note.getBounds().left, note.getBounds().right);
      this.originalId = note.getTime();
      this.wasPersistent = note.isOverflowed();
    }

    @Override
    public Annotation getAnnotation() {
      return note;
    }

    @Override
    public void execute() {
      note.setTextAndPosition(newText, newBounds);
      // Execute notifies the listener twice: a general change, then the text change with both
      // texts. Undo sends neither.
      notifyListenerChanged();
      if (listener != null) {
        listener.onNoteTextChanged(note, newText, oldText);
      }
      postInvalidate();
    }

    @Override
    public void undo() {
      note.setTextAndPosition(oldText, oldBounds);
      // The time is restored and the note re-marked as overflowed only when it was overflowed at
      // construction.
      if (wasPersistent) {
        note.setTime(originalId);
        note.markOverflowed();
      }
      postInvalidate();
    }
  }

  /**
   * Adds an annotation.
   */
  private class AddAction extends UndoableAction implements AnnotationSource  {
    private Annotation annotation;

    public AddAction(Annotation note) {
      this.annotation = note;
    }

    @Override
    public Annotation getAnnotation() {
      return annotation;
    }

    @Override
    public void execute() {
      appendAnnotation(annotation);
    }

    @Override
    public void undo() {
      removeAnnotation(annotation);
    }
  }

  /**
   * A strategy object that manages placing an overflow note in the view's annotation list.
   */
  public class OverflowIdAssigner implements OverflowIdProvider {


    @Override
    public void release(OverflowNote note) {
      // Orders of overflow notes after the released one move down by one, so the numbering stays
      // contiguous. With orders 1, 2 and 3, releasing 2 turns 3 into 2. The released note is not
      // greater than itself and is left for the lines below.
      for (Annotation a : annotations) {
        if (a instanceof OverflowNote) {

          OverflowNote o = (OverflowNote) a;
          if (o.getOrder() > (note).getOrder()) {
            o.setOrder(o.getOrder() - 1);
          }
        }
      }
      // -1 marks both order and time as unset. append relies on this value.
      note.setOrder(-1);
      note.setTime(-1);
      notifyListenerChanged();
    }

    @Override
    public void register(OverflowNote note, int newOrder) {
      // Only -1 is stored directly. Any other requested order is ignored and the note is placed by
      // append, using its time.
      if (newOrder == -1) {
        note.setOrder(newOrder);
        notifyListenerChanged();
      } else {
        allocate(note);
      }
    }

    @Override
    public void allocate(OverflowNote note) {
      // Precondition: the note must not hold an order yet. Otherwise a RuntimeException is thrown.
      if (note.getOrder() >= 0) {
        throw new RuntimeException();
      }
      // First get only the set notes
      ArrayList<OverflowNote> notes = new ArrayList<OverflowNote>(getOverflowNotes());
      // The list holds the overflowed notes already ordered, plus the new one.
      notes.add(note);
      // Sorts by time, with a negative (unset) time treated as the largest. Two unset notes
      // compare equal and keep their relative order, because Collections.sort is stable.
      Collections.sort(notes, new Comparator<OverflowNote>() {
        @Override
        public int compare(OverflowNote lhs, OverflowNote rhs) {
          // Unset time means to put at end of the list.
          return Long.valueOf((lhs.getTime() < 0) ? Long.MAX_VALUE : lhs.getTime())
              .compareTo((rhs.getTime() >= 0) ? rhs.getTime() : Long.MAX_VALUE);
        }
      });
      // Orders are renumbered from 1. With times 100, 50 and unset, the notes get orders 1 (time
      // 50), 2 (time 100) and 3 (unset, which then receives the current time). A time of 0 sorts
      // first but is still replaced by the current time.
      int currentOrder = 0;
      for (OverflowNote n : notes) {
        n.setOrder(++currentOrder);
        if (n.getTime() <= 0) {
          n.setTime(new Date().getTime());
        }
      }
      notifyListenerChanged();
    }
  }

  /**
   * Internal-only UndoableAction that supports undoing a remove action.
   */
  private class RemoveAction extends UndoableAction implements AnnotationSource {
    private final Annotation target;
    private final int index;

    /**
     * The index is captured before execute removes the target, so undo puts it back at its old
     * position. The target must be in the list when this action is built.
     */
    public RemoveAction(Annotation a) {
      this.target = a;
      this.index = indexOf(target);
    }

    @Override
    public Annotation getAnnotation() {
      return target;
    }

    @Override
    public void execute() {
      removeAnnotation(target);
    }

    @Override
    public void undo() {
      insertAnnotation(index, target);
    }
  }

  private class MoveNoteAction extends MoveAction {
    private final TextLabel noteShape;
    private TextLabel.WidthHandle moveNote;
    private final long originalLocalId;
    private final boolean restoreLocalId;

    public MoveNoteAction(TextLabel.WidthHandle note, float touchX, float touchY,
        float shapeX, float shapeY) {
      super(note, touchX, touchY, shapeX, shapeY);
      this.moveNote = note;
      this.noteShape = (TextLabel) moveNote.getShape();
      // The saved order and overflowed flag come from the handle, before the move is undone.
      this.originalLocalId = note.getSavedOrder();
      this.restoreLocalId = note.wasOverflowed();
    }

    @Override
    public Annotation getAnnotation() {
      return moveNote.getShape();
    }


    @Override
    public void undo() {
      // Time and overflow state are restored before the base class moves the handle back.
      if (restoreLocalId) {
        noteShape.setTime(originalLocalId);
        noteShape.markOverflowed();
      }
      super.undo();
    }
  }

  /**
   * Applies a point handle's change to its polyline and closes the polyline.
   */
  private class NoteStyleAction extends UndoableAction  implements AnnotationSource {
    private PolylineShape.PointHandle editedShape;
    private PolylineShape shapeNote;
    private boolean wasLocked;

    /**
     * Saves the polyline's closed flag so undo can restore it. Execute always closes the polyline.
     */
    public NoteStyleAction(PolylineShape.PointHandle actionTarget) {
      this.editedShape = actionTarget;
      this.shapeNote = (PolylineShape) editedShape.getShape();
      this.wasLocked = shapeNote.isClosed();
    }

    @Override
    public Annotation getAnnotation() {
      return shapeNote;
    }

    @Override
    public void execute() {
      // The point change and the closing are applied between disableUpdates and enableUpdates.
      // Undo reverses both in the same way.
      shapeNote.disableUpdates();
      shapeNote.removeHandle(editedShape);
      shapeNote.setClosed(true);
      shapeNote.enableUpdates();
      postInvalidate();
    }

    @Override
    public void undo() {
      shapeNote.disableUpdates();
      shapeNote.insertHandle(editedShape);
      shapeNote.setClosed(wasLocked);
      shapeNote.enableUpdates();
      postInvalidate();
    }
  }

  /**
   * Data stored in this annotation container.
   */
  ArrayList<Annotation> annotations;
  /**
   * A listener interested in events of this view.
   */
  AnnotationViewListener listener;
  /**
   * The active note. Non-null only when a drag/move operation is in progress.
   */
  ShapeHandle activeNote;
  /**
   * The undo stack used to allow generic actions in this view.
   */
  UndoStack undoStack;
  /**
   * Timestamp of the touch that picked up the active handle.
   */
  long lastTapTime;
  /**
   * Count of the number of moves that the finger (touch point) has made since the user touched the
   * screen. Used to determine if the user wanted to remove a point from the shape.
   */
  int moveCount;
  /**
   * The maximum number of move counts allowed while removing a point.
   */
  int maxMoveCount;
  /**
   * The maximum amount of time allowed between tapping and moving before a gesture resets.
   */
  long holdTimeLimit;
  /**
   * The width of the image loaded into the view. Invalid if {@link #hasImage} is false. Used
   * to compute transformations.
   */
  int imageWidth;
  /**
   * The height of the image loaded into the view. Invalid if {@link #hasImage} is false. Used
   * to compute transformations.
   */
  int imageHeight;
  /**
   * The minimum height of the image drawable.
   */
  int imageMinHeight;
  /**
   * Stillness detector for updating (changing) points.
   */
  CornerDetector stillnessDetector;
  /**
   * The previous touch X value, in image coordinates.
   */
  float previousX;
  /**
   * The previous touch Y value, in image coordinates.
   */
  float previousY;
  /**
   * Captured X value used to determine if the shape was moved so that an undo action can be
   * recorded.
   */
  float noteStartX;
  /**
   * Captured Y value used to determine if the shape was moved so that an undo action can be
   * recorded.
   */
  float noteStartY;
  /**
   * The multi-touch detector used to scale the view.
   */
  ScaleGestureDetector scaleDetector;
  /**
   * Detector used while the view is disabled; reports single taps.
   */
  private GestureDetector gestureDetector;
  /**
   * Detector for dragging handles, panning and long presses.
   */
  private ActionUpGestureDetector longPressDetector;
  /**
   * Set once a shake gesture has been handled; panning is blocked until the touch ends.
   */
  boolean annotationMoved;
  /**
   * Stroker factory for creating line construction objects.
   */
  private ConstructorFactory constructorFactory;
  /**
   * The list of modified annotation IDs.
   */
  private Set<Long> modifiedIds = new HashSet<Long>();
  /**
   * Computed scale value corresponding to the current zoom level.
   */
  private float scale;
  /**
   * Paint used for drawing operations. Shared to avoid allocating anything during the draw loop.
   */
  Paint paint;
  /**
   * Scratch matrix.
   */
  private Matrix tempMatrix = new Matrix();
  /**
   * Scratch array of values from a matrix.
   */
  private float[] matrixValues = new float[9];
  /**
   * Assigns order and time to overflow notes.
   */
  private OverflowIdProvider overflowIdProvider;
  /**
   * The colour used for new notes that are not anchored to an annotation.
   */
  private int currentColour;
  /**
   * The thickness set by {@link #setCurrentThickness}.
   */
  private float currentThickness;
  /**
   * Current brightness of the view; values below 1 darken it.
   */
  private float alpha;
  /**
   * Animates {@link #alpha} when the view is enabled or disabled.
   */
  private ValueAnimator dragAnimator;
  /**
   * Internal flag for providing whether or not an image is loaded.
   */
  private boolean hasImage;
  /**
   * Internal-only value storing the last time a vibration was caused.
   */
  long lastVibrateTime;

  private boolean removable = true;

  private boolean readOnly = false;
  /**
   * Overflow formatter instance that will give back formatted text based on the overflow state.
   */
  private NoteLabelProvider overflowFormatter;

  private long lastPressTime = -1;
  /**
   * Internal-only variable that stores the most recent release time.
   */
  private long lastReleaseTime = -1;

  boolean constructing;
  private Stroker activeConstructor;

  /**
   * Set up the view.
   */
  public AnnotationView(Context context, AttributeSet attrs) {
    // With maxMoveCount 1 and holdTimeLimit 900 ms, two or more sharp direction changes within 900
    // ms of picking up a handle count as a shake.
    super(context, attrs);
    this.annotations = new ArrayList<Annotation>();
    this.lastTapTime = -1;
    this.activeNote = null;
    this.maxMoveCount = 1;
    this.holdTimeLimit = 900;
    this.moveCount = 0;
    this.activeConstructor = null;
    constructorFactory = null;
    this.undoStack = null;
    this.paint = new Paint();
    // initView runs last because it configures paint and needs the fields set above.
    this.overflowIdProvider = new OverflowIdAssigner();
    this.alpha = 1.0f;
    this.readOnly = false;
    this.constructing = false;
    initView();
  }

  /**
   * Provides a clamped image offset using the bounds of the image.
   *
   * @param imageBounds The full bounds of the image including pan and scale.
   * @return A point representing the top-left offset allowed within the bounds of the view.
   */
  public static PointF clampImageOffset(RectF imageBounds, int viewWidth, int viewHeight) {
    // Offsets are in view pixels. A dimension smaller than the view is centred: an image 600 wide
    // in a 1000-wide view gets offset 200. A larger dimension is pulled so no gap shows: an image
    // 1500 wide whose right edge is at 700 gets offset -500.
    float offsetX = imageBounds.left;
    float offsetY = imageBounds.top;
    if (imageBounds.width() < viewWidth) {
      offsetX = (viewWidth - imageBounds.width()) * 0.5f;
    } else if (imageBounds.left > 0) {
      offsetX = 0;
    } else if (imageBounds.right < viewWidth) {
      offsetX = viewWidth - imageBounds.width();
    }
    if (imageBounds.height() < viewHeight) {
      offsetY = (viewHeight - imageBounds.height()) * 0.5f;
    } else if (imageBounds.top > 0) {
      offsetY = 0;
    } else if (imageBounds.bottom < viewHeight) {
      offsetY = viewHeight - imageBounds.height();
    }
    return new PointF(offsetX, offsetY);
  }

  /**
   * Insert the given annotation at position.
   *
   * @param position The position to insert the annotation at.
   * @param annotation The annotation to insert.
   */
  private void insertAnnotation(int position, Annotation annotation) {
    // The annotation is added to the list before the notifications, so notifyAnnotationAdded also
    // reaches the new annotation itself.
    annotations.add(position, annotation);
    annotation.setView(this);
    notifyAnnotationAdded(annotation);
    // A change to an overflowed note also changes the overflow listing, so a general change is
    // reported too.
    if (annotation instanceof OverflowNote && ((OverflowNote) annotation).isOverflowed()) {
      notifyListenerChanged();
    }
    if (listener != null) {
      listener.onAnnotationAdded(annotation);
    }
    postInvalidate();
  }

  /**
   * Append an annotation to the end of this view's listing.
   *
   * @param annotation The annotation to append.
   */
  private void appendAnnotation(Annotation annotation) {
    insertAnnotation(annotations.size(), annotation);
  }

  /**
   * Create a move action appropriate for the given handle. This is mostly a special casing to
   * handle text label action creation.
   *
   * @param finalX The X value of the center of the move action.
   * @param finalY The Y value of the center of the move action.
   * @param handle The handle that is being moved.
   * @return The created action object.
   */
  private UndoableAction createMoveAction(float finalX, float finalY, ShapeHandle handle) {
    // Text label width handles get MoveNoteAction, so undo also restores the note's overflow
    // state.
    if (handle instanceof TextLabel.WidthHandle) {
      return new MoveNoteAction((TextLabel.WidthHandle) handle, finalX, finalY,
          handle.getX(), handle.getY());
    } else {
      return new MoveAction(handle, finalX, finalY, handle.getX(), handle.getY());
    }
  }

  /**
   * Draw a magnifier under the user's finger.
   * @param canvas The canvas to draw into.
   * @param b The bitmap to use when drawing the finger illustration.
   */
  private void drawMagnifier(Canvas canvas, Bitmap b) {
    // Get the current scale
    tempMatrix.set(getImageMatrix());
    // Assumes uniform scale; only MSCALE_X is read.
    tempMatrix.getValues(matrixValues);
    float s = matrixValues[Matrix.MSCALE_X];
    // Get the center of the current point and pull a sample down
    int desiredWidth = getWidth() / 4;
    // The magnifier box is a quarter of the view width. Its sampled half-size is a third of that
    // box, converted to image pixels. For a 1200 px view at scale 2: box 300, half 100, sz 50. So
    // 100 image pixels fill 300 screen pixels, 1.5 times the current zoom.
    float desiredHalf = desiredWidth * 0.33333333333f;
    float sz = desiredHalf / s;
    float x = activeNote.getX();
    float y = activeNote.getY();
    Rect sampleRect = new Rect((int) (x - sz), (int) (y - sz), (int) (x + sz), (int) (y + sz));
    Rect drawRect = new Rect(0, 0, desiredWidth, desiredWidth);
    Rect sourceRect = new Rect(drawRect);
    // Compute the final sample rectangle.
    if (sampleRect.left < 0) {
      // A sample that crosses the image edge is trimmed, and the destination is shrunk in
      // proportion so the visible part stays aligned. For a left edge of -20 on a 100-wide sample
      // in a 300 box, drawing starts at 60.
      sourceRect.left = (int) (((float) -sampleRect.left / (float) sampleRect.width()) * desiredWidth);
      sampleRect.left = 0;
    } else if (sampleRect.right > b.getWidth()) {
      sourceRect.right = (int) ((1.0f - (float) (sampleRect.right - b.getWidth()) / (float) sampleRect.width()) * desiredWidth);
      sampleRect.right = b.getWidth();
    }
    if (sampleRect.top < 0) {
      sourceRect.top = (int) (((float) -sampleRect.top / (float) sampleRect.height()) * desiredWidth);
      sampleRect.top = 0;
    } else if (sampleRect.bottom > b.getHeight()) {
      sourceRect.bottom = (int) ((1.0f - (float) (sampleRect.bottom - b.getHeight()) / (float) sampleRect.height()) * desiredWidth);
      sampleRect.bottom = b.getHeight();
    }
    canvas.save();
    // Decide where to draw the sample
    matrixValues[0] = x;
    // matrixValues is reused as scratch. The image point in slots 0–1 is mapped to screen
    // coordinates in slots 2–3, so it no longer holds matrix values.
    matrixValues[1] = y;
    tempMatrix.mapPoints(matrixValues, 2, matrixValues, 0, 1);
    // The corner box is grown by 10% for the test. If the finger is near the top-left, the
    // magnifier moves to the top-right so it does not cover the finger. The inset is undone
    // afterwards.
    int inset = desiredWidth / 10;
    drawRect.inset(-inset, -inset);
    if (drawRect.contains((int) matrixValues[2], (int) matrixValues[3])) {
      canvas.translate(getWidth() - drawRect.width() - 5 - 5.0f, 5);
    } else {
      canvas.translate(5, 5);
    }
    drawRect.inset(inset, inset);

    paint.setStyle(Style.FILL);

    // Draw a drop shadow
    paint.setColor(Color.argb(100, 0, 0, 0));
    // The shadow is drawn 5 px down and right, then the box is drawn back at the origin over it.
    canvas.translate(5.0f, 5.0f);
    canvas.drawRect(drawRect, paint);

    canvas.translate(-5.0f, -5.0f);
    paint.setColor(Color.LTGRAY);
    canvas.drawRect(drawRect, paint);
    paint.setColor(Color.argb(255, 255, 255, 255));
    canvas.drawBitmap(b, sampleRect, sourceRect, paint);
    paint.setColor(Color.argb(150, 255, 0, 0));
    paint.setStyle(Style.FILL_AND_STROKE);
    paint.setStrokeWidth(2);
    // The crosshair centre marks the held handle's position.
    canvas.drawCircle(desiredWidth * 0.5f, desiredWidth * 0.5f, 3, paint);
    canvas.drawLine(drawRect.left, drawRect.centerY(), drawRect.right, drawRect.centerY(), paint);
    canvas.drawLine(drawRect.centerX(), drawRect.top, drawRect.centerX(), drawRect.bottom, paint);
    canvas.restore();
  }


  /**
   * Pass a grouped touch event to the active constructor if possible.
   * @param x The <b>image coordinates</b> of the X touch coordinate.
   * @param y The <b>image coordinates</b> of the Y touch coordinate.
   */
  private void updateConstruction(float x, float y) {
    if (activeConstructor == null) {
      return;
    }
    activeConstructor.addPoint(x, y);
  }

  /**
   * Finish the current construction operation.
   * @return <code>true</code> if the construction was valid, <code>false</code> otherwise.
   */
  private boolean finishConstruction() {
    if (activeConstructor == null) {
      return false;
    }
    // Only a shape accepted by prepare becomes an AddAction. The factory is told the construction
    // is done either way, and the constructor is always cleared.
    boolean success = activeConstructor.prepare(imageWidth);
    if (success) {
      undoStack.push(new AddAction(AnnotationFactory.DEFAULT.create(null, activeConstructor.getShape())));
    }
    if (constructorFactory != null) {
      constructorFactory.onConstructionDone(activeConstructor);
    }
    activeConstructor = null;
    return success;
  }

  final Activity getActivity() {
    // Gain a reference to the activity
    Context c = getContext();
    // Unwraps nested ContextWrappers until an Activity is found. Returns null when there is none.
    while (c instanceof ContextWrapper) {
      if (c instanceof Activity) {
        return (Activity) c;
      }
      c = ((ContextWrapper) c).getBaseContext();
    }
    return null;
  }

  final int getSelectionRadius() {
    // The selection radius resource is doubled for touch tolerance.
    return getResources().getDimensionPixelSize(R.dimen.annotation_selection_radius) * 2;
  }

  private void initView() {
    // In the layout editor nothing below is set up. onDraw returns early there too.
    if (isInEditMode()) {
      return;
    }
    setFocusable(true);
    setFocusableInTouchMode(true);
    DisplayMetrics met = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(met);
    // densityDpi / 25.4 is pixels per millimetre, so the threshold is 5 mm. At 320 dpi it is 62
    // px.
    stillnessDetector = new CornerDetector((int) (5 * met.densityDpi / 25.4f));

    paint.setColor(Color.RED);
    paint.setStyle(Style.FILL_AND_STROKE);
    paint.setTextSize(40.0f);

    gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        // Returning true on down lets this detector see the rest of the gesture, so onSingleTapUp
        // can fire.
        return true;
      }

      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        if (listener != null) {
          listener.onSingleTap();
        }
        return super.onSingleTapUp(e);
      }
    });

    longPressDetector = new ActionUpGestureDetector(getContext(),
        new GestureListener(this));
    // The detector's own long press is off. GestureListener times long presses with its own
    // handler.
    longPressDetector.setIsLongpressEnabled(false);

    scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.OnScaleGestureListener() {
      private float baseScale;
      private float maxScale;
      private float minScale;
      private float focusX;
      private float focusY;
      private float startFocusX;
      private float startFocusY;
      private Matrix scaledMatrix = new Matrix();
      private Matrix resultMatrix = new Matrix();
      private Matrix startMatrix = new Matrix();
      private RectF imageRect = new RectF();
      private RectF outR = new RectF();

      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        // The scale factor is relative to the gesture start: onScale returns false, so the
        // detector keeps measuring from the last accepted event. scale is relative to baseScale
        // and clamped in absolute terms. With baseScale 0.5 and a factor of 10, the absolute scale
        // clamps to 3, so scale is 6.
        float currentScale = detector.getScaleFactor();
        focusX = detector.getFocusX();
        focusY = detector.getFocusY();
        scale = MathUtils.clamp(currentScale * baseScale, minScale, maxScale) / baseScale;
        // Compute the matrix for this touch point
        scaledMatrix.set(startMatrix);
        scaledMatrix.postTranslate(-startFocusX, -startFocusY);
        scaledMatrix.postScale(scale, scale);
        scaledMatrix.postTranslate(startFocusX, startFocusY);
        scaledMatrix.postTranslate(focusX - startFocusX, focusY - startFocusY);
        // The composed matrix is used only to find the scaled bounds. The final translation comes
        // entirely from clampImageOffset.
        scaledMatrix.mapRect(outR, imageRect);
        PointF offset = clampImageOffset(outR, getWidth(), getHeight());
        resultMatrix.reset();
        resultMatrix.postScale(scale * baseScale, scale * baseScale);
        resultMatrix.postTranslate(offset.x, offset.y);
        setImageMatrix(resultMatrix);
        postInvalidate();
        return false;
      }

      @Override
      public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
          return false;
        }
        // Valid drawable, proceed with this scale action
        if (activeNote != null) {
          activeNote.moveTo(noteStartX, noteStartY);
          activeNote = null;
        }
        setScaleType(ScaleType.MATRIX);
        startMatrix.set(getImageMatrix());
        startFocusX = detector.getFocusX();
        startFocusY = detector.getFocusY();
        imageRect.set(0, 0, imageWidth, imageHeight);
        startMatrix.mapRect(outR, imageRect);
        // baseScale is screen pixels per image pixel when the gesture starts. minScale fits the
        // whole image inside the view with 1 px of slack. maxScale is an absolute 3x.
        baseScale = outR.width() / imageRect.width();
        minScale = Math.min(((getWidth() + 1) / imageRect.width()), ((getHeight() + 1) / imageRect.height()));
        maxScale = 3.0f;
        return true;
      }

      @Override
      public void onScaleEnd(ScaleGestureDetector detector) {
      }
    });
  }

  /**
   * Notify all annotations that the passed annotation has been added to this collection.
   *
   * @param annotation The added annotation.
   */
  private void notifyAnnotationAdded(Annotation annotation) {
    // The list already contains the added annotation.
    for (Annotation a : annotations) {
      a.onAdded(this, annotation);
    }
  }

  /**
   * Notify all annotations that the passed annotation has been removed from this collection.
   *
   * @param annotation The removed annotation.
   */
  private void notifyAnnotationRemoved(Annotation annotation) {
    // The removed annotation is no longer in the list, so it is notified separately afterwards.
    for (Annotation a : annotations) {
      a.onRemoved(this, annotation);
    }
    // Notify the removed annotation of its removal.
    annotation.onRemoved(this, annotation);
  }

  /**
   * Process annotation input when allowing user input.
   *
   * @param event The touch event.
   */
  private boolean handleEditTouch(MotionEvent event) {
    if (getDrawable() == null) {
      return super.onTouchEvent(event);
    }
    if (!isEnabled()) {
      return gestureDetector.onTouchEvent(event);
    }
    // Stops parents such as scroll containers from taking over the gesture.
    getParent().requestDisallowInterceptTouchEvent(true);
    if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
      listener.onAnnotationTouched();
    }
    // Construction gets its own handling. The scale and gesture detectors still receive ACTION_UP
    // so their gesture state ends.
    if (constructing) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        // Let the detectors see the release so their state stays consistent.
        scaleDetector.onTouchEvent(event);
        longPressDetector.onTouchEvent(event);
      }
      return handleConstructionTouch(event);
    }
    if (event.getAction() == MotionEvent.ACTION_UP) {
      // Push the change action.
      if (activeNote != null && (activeNote.getX() != noteStartX || activeNote.getY() != noteStartY)) {
        // If the handle was moved, one undo action is recorded per drag. Dropping an open
        // polyline's end point near the other end moves it back, then closes the shape instead.
        // The cast holds because isNearEndpoint is true only for point handles.
        if (isNearEndpoint(activeNote)) {
          // Revert the change
          activeNote.moveTo(noteStartX, noteStartY);
          // Near the other end point, close the shape instead.
          undoStack.push(new NoteStyleAction((PolylineShape.PointHandle) activeNote));
        } else {
          undoStack.push(createMoveAction(noteStartX, noteStartY, activeNote));
        }
      }
      activeNote = null;
      annotationMoved = false;
      postInvalidate();
    }
    boolean handled = false;
    // Each detector and the base class gets the event in its own statement, so one returning true
    // does not hide the event from the rest.
    if (scaleDetector.onTouchEvent(event)) {
      handled = true;
    }
    if (longPressDetector.onTouchEvent(event)) {
      handled = true;
    }
    if (super.onTouchEvent(event)) {
      handled = true;
    }
    return handled;
  }

  /**
   * Process annotation input when disallowing user input.
   *
   * @param event The touch event.
   */
  private boolean handleReadOnlyTouch(MotionEvent event) {
    if (getDrawable() == null) {
      return super.onTouchEvent(event);
    }
    if (!isEnabled()) {
      return gestureDetector.onTouchEvent(event);
    }
    getParent().requestDisallowInterceptTouchEvent(true);
    boolean handled = false;
    if (scaleDetector.onTouchEvent(event)) {
      handled = true;
    }
    if (super.onTouchEvent(event)) {
      handled = true;
    }
    return handled;
  }

  /**
   * Remove the given annotation from the list.
   *
   * @param annotation The annotation to remove.
   */
  private void removeAnnotation(Annotation annotation) {
    // The annotation is removed before the notifications, so the remaining annotations and the
    // removed one each get onRemoved exactly once.
    annotations.remove(annotation);
    annotation.setView(null);
    notifyAnnotationRemoved(annotation);

    if (annotation instanceof OverflowNote && ((OverflowNote) annotation).isOverflowed()) {
      notifyListenerChanged();
    }

    if (listener != null) {
      listener.onAnnotationRemoved(annotation);
    }
    postInvalidate();
  }

  /**
   * Utility for converting a set of long IDs to a primitive array.
   *
   * @param set The set of IDs to convert.
   * @return A primitive array filled with the values in set.
   */
  private static long[] toLongArray(Set<Long> set) {
    // Element order follows the set's iteration order.
    long[] l = new long[set.size()];
    ArrayList<Long> as = new ArrayList<Long>(set);
    for (int i = 0; i < as.size(); i++) {
      l[i] = as.get(i);
    }
    return l;
  }

  /**
   * Show the dialog used to create a new text note.
   *
   * @param source The source that anchors the note. Used to associate the new note with an
   *          existing shape.
   * @param centerX The X of the new note's anchor point.
   * @param centerY The Y of the new note's anchor point.
   */
  private void showCreateNoteDialog(final Annotation source, final float centerX, final float centerY) {
    final Activity a = getActivity();
    // The dialog is skipped when there is no live activity.
    if (a == null || a.isFinishing()) {
      return;
    }
    Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    v.vibrate(100);

    AlertDialog.Builder builder = new AlertDialog.Builder(a);
    builder.setTitle(R.string.annotation_create_note_title);

    LayoutInflater inflater = a.getLayoutInflater();
    View v1 = inflater.inflate(R.layout.dialog_annotation_note, null);
    builder.setView(v1);
    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (!(dialog instanceof AlertDialog)) {
          return;
        }
        String noteText = ((TextView) ((AlertDialog) dialog).findViewById(R.id.annotation_note_text)).getText().toString();

        // Create and add the new Note.
        float fontSize = scaleToImage(getContext().getResources().getDimensionPixelSize(R.dimen.annotation_note_text_size));
        // The font size is the note text size in pixels converted to image units. The note starts
        // at the anchor X and is pushed left only at the image's right edge. Empty text is not
        // rejected here.
        Span p = measureNoteBounds(noteText, fontSize, centerX);
        NoteAnnotation n = new NoteAnnotation();
        n.rawText = noteText;
        n.topLeftX = p.start;
        n.topLeftY = centerY;
        n.parentId = indexOf(source);
        n.maxWidth = p.length();
        n.fontSize = fontSize;
        // An anchored note takes its anchor's colour. An unanchored note uses currentColour.
        n.color = (source != null) ? source.getColor() : currentColour;
        TextLabel note = new TextLabel(n, source, getOverflowIdProvider(), getOverflowFormatter(), true, fontSize);
        undoStack.push(new AddAction(note));
        postInvalidate();
      }
    });
    builder.setNegativeButton(android.R.string.cancel, null);
    builder.show();
  }

  /**
   * Initiate a drawing operation at the given point.
   * @param imageX The <b>image coordinates</b> of the X touch coordinate.
   * @param imageY The <b>image coordinates</b> of the Y touch coordinate.
   */
  private void startConstruction(float imageX, float imageY) {
    if (constructorFactory == null) {
      return;
    }
    activeConstructor = constructorFactory.createConstruction(imageX, imageY);
  }

  /**
   * Perform a remove on the annotation. This call only creates the undo action.
   *
   * @param an The annotation to remove.
   */
  protected void requestRemove(Annotation an) {
    // When removal is disabled, the listener decides what happens and nothing is pushed.
    if (!removable) {
      if (listener != null) {
        listener.onAnnotationDeleteRequested(an);
      }
      return;
    }
    undoStack.push(new RemoveAction(an));
    Toast.makeText(getContext(), R.string.annotation_removed, Toast.LENGTH_SHORT).show();
  }

  @Override
  public Annotation findByRemoteId(Long id) {
    // Try for a remote id match
    if (id == null) {
      // Matches on value, not reference. The first match in list order wins.
      return null;
    }
    for (Annotation a : annotations) {
      if (a.getRemoteId() != null && a.getRemoteId().longValue() == id.longValue()) {
        return a;
      }
    }
    return null;
  }

  @Override
  public int indexOf(Annotation a) {
    return annotations.indexOf(a);
  }

  /**
   * Given a pixel length, return the scaled distance in document space.
   *
   * @param length The size as measured in pixels.
   * @return The document space size.
   */
  public float scaleToImage(float length) {
    // Uses the fitted ratio of image size to view size, not the current zoom. For a 2000x1000
    // image in a 1000x800 view the factor is max(2, 1.25) = 2, so 20 px becomes 40 image units.
    float scaleX = (float) imageWidth / (float) getWidth();
    float scaleY = (float) imageHeight / (float) getHeight();
    return length * Math.max(scaleX, scaleY);
  }

  /**
   * Given the text, textSize and starting x-offset, return a Span object denoting the text's
   * starting and ending X-coordinates.
   *
   * @param text The text to measure.
   * @param textSize The textSize to measure.
   * @param centerX The x-offset to use as the starting x-offset.
   * @return A span with the starting and ending x-coordinates.
   */

  public Span measureNoteBounds(String text, float textSize, float centerX) {
    Paint p = new Paint();
    p.setSubpixelText(true);
    p.setTextSize(textSize);
    float width = p.measureText(text);
    // The width is capped at the width of this sample string at the same text size.
    float shortest = p.measureText("AAAAA AAAAA"); // Upper limit for the width

    width = Math.min(width, shortest);
    // Move the horizontal coordinate
    centerX = Math.min(centerX + width, imageWidth);
    // The right end is clamped to the image width and the span keeps its full width, so near the
    // edge it shifts left. With imageWidth 1000, centerX 900 and width 200, the span is 800–1000.
    float realWidth = width;
    float startX = (centerX - realWidth);
    return new Span(startX, centerX);
  }

  /**
   * Returns the annotation at the given index or null if the index is not valid.
   *
   * @param index The index to return.
   * @return The annotation at the given index or null if the index is not valid.
   */
  @Override
  public Annotation getAt(int index) {
    // Out-of-range indexes, including negative ones, give null.
    return index >= 0 && index < annotations.size() ? annotations.get(index) : null;
  }

  /**
   * Return the image-space coordinates for this point. If this view has no image, then the
   * returned values are garbage.
   *
   * @param screenX The screen-space X value.
   * @param screenY The screen-space Y value.
   * @return The image-space X and Y coordinates, respectively.
   */
  public float[] toImageCoords(float screenX, float screenY) {
    return toImageCoordsWithRadius(screenX, screenY, 0.0f);
  }

  /**
   * The argument is not used. The result is the note text size in image units.
   */
  @Override
  public float getTextSize(NoteAnnotation padNote) {
    // Compute the scaled size
    return scaleToImage(getContext().getResources().getDimensionPixelSize(R.dimen.annotation_note_text_size));
  }

  /**
   * Return the image-space coordinates for this point. If this view has no image, then the
   * returned values are garbage.
   *
   * @param screenX The screen-space X value.
   * @param screenY The screen-space Y value.
   * @param screenRadius The screen-space radius to transform.
   * @return The image-space X and Y coordinates and radius, respectively.
   */
  public float[] toImageCoordsWithRadius(float screenX, float screenY, float screenRadius) {
    tempMatrix.set(getImageMatrix());
    // The inverse is taken in place. If the matrix cannot be inverted, invert leaves tempMatrix as
    // the forward matrix.
    tempMatrix.invert(tempMatrix);
    float[] vals = new float[3];
    vals[0] = screenX;
    vals[1] = screenY;
    // The radius is mapped through the inverse, giving image units. mapPoints maps length / 2 = 1
    // point, so vals[2] keeps the radius.
    vals[2] = tempMatrix.mapRadius(screenRadius);
    tempMatrix.mapPoints(vals);
    return vals;
  }

  /**
   * Return <code>true</code> if any modified IDs have been set on this view.
   *
   * @return <code>true</code> if there are modified IDs.
   */
  public boolean hasModifiedIds() {
    return modifiedIds.size() > 0;
  }

  /**
   * Returns a new {@link AnnotationCollection} created from the serializable data in this object.
   *
   * @return an  new AnnotationCollection object created from the serializable data in
   *         this object.
   */
  public AnnotationCollection getAnnotationData() {
    // Without an image, an empty collection is returned. Otherwise annotations are serialised in
    // list order.
    if (!hasImage) {
      return new AnnotationCollection();
    }
    AnnotationCollection data = new AnnotationCollection();
    data.width = imageWidth;
    data.height = imageHeight;
    data.annotations = new Annotation2[annotations.size()];
    for (int i = 0; i < data.annotations.length; i++) {
      data.annotations[i] = annotations.get(i).toAnnotationData(this);
    }
    return data;
  }

  /**
   * Returns an array of longs containing the IDs modified since the last save.
   *
   * @return an array of longs containing the IDs modified since the last save.
   */
  public long[] getModifiedLocalIds() {
    // Get just the modified and worked on IDs
    Set<Long> s = new HashSet<Long>(modifiedIds);
    // The set is the union of the IDs given to setModifiedLocalIds and the local IDs of every
    // annotation referenced by an action on the undo stack. Annotations without a local ID are
    // skipped. Duplicates collapse.
    for (int i = 0; i < undoStack.size(); i++) {
      UndoableAction a = undoStack.getAction(i);
      if (a instanceof AnnotationSource) {
        Long id = ((AnnotationSource) a).getAnnotation().getLocalId();
        if (id != null) {
          s.add(id);
        }
      } else if (a instanceof AnnotationListSource) {
        for (Annotation c : ((AnnotationListSource) a).getAnnotations()) {
          if (c.getLocalId() != null) {
            s.add(c.getLocalId());
          }
        }
      }
    }

    return toLongArray(s);
  }

  @Override
  public NoteLabelProvider getOverflowFormatter() {
    return overflowFormatter;
  }

  @Override
  public OverflowIdProvider getOverflowIdProvider() {
    return overflowIdProvider;
  }

  public ArrayList<TextLabel> getOverflowNotes() {
    ArrayList<TextLabel> overflowed = new ArrayList<TextLabel>();
    for (Annotation a : annotations) {
      if (!(a instanceof TextLabel)) {
        continue;
      }
      TextLabel o = (TextLabel) a;
      if (o != null && o.isOverflowed()) {
        overflowed.add(o);
      }
    }
    // Subtraction is used for comparison; orders are small (-1 or from 1 up), so it cannot
    // overflow.
    Collections.sort(overflowed, new Comparator<TextLabel>() {
      @Override
      public int compare(TextLabel lhs, TextLabel rhs) {
        return lhs.getOrder() - rhs.getOrder();
      }
    });
    return overflowed;
  }

  /**
   * Return <code>true</code> if the annotation with the given ID exists in this view and has
   * uncomitted changes.
   *
   * @param id The ID of the annotation to check.
   * @return <code>true</code> if the annotation with the given ID exists in this view and has
   *         uncomitted changes.
   */
  public boolean isLocalIdModified(long id) {
    if (modifiedIds.contains(id)) {
      return true;
    }
    // Same sources as getModifiedLocalIds, stopping at the first match.
    for (int i = 0; i < undoStack.size(); i++) {
      UndoableAction a = undoStack.getAction(i);
      if (a instanceof AnnotationSource) {
        Long n = ((AnnotationSource) a).getAnnotation().getLocalId();
        if (n != null && n.longValue() == id) {
          return true;
        }
      } else if (a instanceof AnnotationListSource) {
        for (Annotation c : ((AnnotationListSource) a).getAnnotations()) {
          if (c.getLocalId() != null && c.getLocalId().longValue() == id) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Returns <code>true</code> if this view contains a local annotation that has no save ID.
   *
   * @return <code>true</code> if this view contains a local annotation that has no save ID.
   */
  public boolean hasUnsavedAnnotation() {
    for (Annotation d : annotations) {
      // A null local ID means the annotation has never been saved.
      if (d.getLocalId() == null) {
        return true;
      }
    }
    return false;
  }

  /**
   * Load the data from the given source into this view. Any previous data is lost.
   *
   * @param data The serializable source data transfer object.
   * @param serializer The serializer used to create the transient Annotation objects.
   */
  public void loadAnnotationData(AnnotationCollection data, AnnotationFactory serializer) {
    // Replaces the list directly. This is not undoable and sends no onAdded or listener callbacks.
    annotations.clear();
    for (Annotation2 a : data.annotations) {
      Annotation created = serializer.create(this, a);
      created.setView(this);
      annotations.add(created);
    }
  }

  /**
   * Loads the data with the shapes of {@link AnnotationFactory#DEFAULT}. {@link
   * AnnotationLoadMode#INITIAL} also clears the undo stack and the modified ids, as the data is the
   * saved state.
   */
  public void loadAnnotationData(AnnotationCollection data, AnnotationLoadMode mode) {
    loadAnnotationData(data, AnnotationFactory.DEFAULT);
    if (mode == AnnotationLoadMode.INITIAL) {
      modifiedIds.clear();
      if (undoStack != null) {
        undoStack.clear();
      }
    }
  }

  /**
   * Notify the {@link AnnotationViewListener} that a change has occurred.
   */
  public void notifyListenerChanged() {
    if (listener != null) {
      listener.onAnnotationsChanged();
      listener.onOverflowNotesChanged();
    }
  }

  /**
   * Handle touch input specifically for construction.
   *
   * @param event The source event.
   * @return <code>true</code> if the event was handled.
   */
  public boolean handleConstructionTouch(MotionEvent event) {
    final int action = event.getAction();
    // Compute the current touch point in image coordinates.
    float[] coords = toImageCoords(event.getX(), event.getY());
    // Touch points are converted to image coordinates first, then clamped to the drawable's size.
    float imageX = coords[0];
    float imageY = coords[1];
    // With no construction running, only a new press may start one. Other events get the default
    // handling.
    if (activeConstructor == null && action != MotionEvent.ACTION_DOWN) {
      // Do normal processing before deciding the touch handling.
      return super.onTouchEvent(event);
    }
    Drawable d = getDrawable();
    if (d == null) {
      return false;
    }
    // Keep the point inside the image bounds.
    imageX = MathUtils.clamp(imageX, 0, d.getIntrinsicWidth());
    imageY = MathUtils.clamp(imageY, 0, d.getIntrinsicHeight());
    switch (action) {
    // A press within 500 ms of the previous press is reported as a quick double tap, and the press
    // time resets to -1 so a third press starts over. lastReleaseTime is set only by a
    // construction that succeeded.
    case MotionEvent.ACTION_DOWN:
      // Is this a double tap?
      if (lastPressTime > 0 && System.currentTimeMillis() - lastPressTime < 500) {
        if (listener != null) {
          listener.onQuickDoubleTap();
          listener.onDrawingFinished();
        }
        // A release after the previous press means this press completes a double tap.
        if (lastReleaseTime > 0 && lastReleaseTime > lastPressTime) {
          postInvalidate();
          lastReleaseTime = -1;
        }
        lastPressTime = -1;
      } else {
        lastPressTime = System.currentTimeMillis();
      }
      startConstruction(imageX, imageY);
      // The factory may return no constructor. The press then gets the default handling.
      if (activeConstructor == null) {
        // Cannot construct, try normal
        return super.onTouchEvent(event);
      }
      // Force a redraw
      invalidate();
      break;
    case MotionEvent.ACTION_MOVE:
      updateConstruction(imageX, imageY);
      // Force a redraw
      invalidate();
      getParent().requestDisallowInterceptTouchEvent(true);
      break;
    case MotionEvent.ACTION_UP:
      if (finishConstruction()) {
        // Store the construction time to detect a following double tap.
        lastReleaseTime = System.currentTimeMillis();
      }
      // Force a redraw
      invalidate();
      getParent().requestDisallowInterceptTouchEvent(true);
      break;
    }
    // Other actions are consumed without further handling.
    return true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (isInEditMode()) {
      canvas.drawColor(Color.DKGRAY);
      return;
    }
    Drawable d = getDrawable();
    if (d == null) {
      return;
    }
    canvas.save();
    tempMatrix.set(getImageMatrix());
    canvas.concat(tempMatrix);
    // Clip all drawing to the source drawable.
    canvas.clipRect(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    // Annotations and the live construction are drawn in image coordinates through the image
    // matrix, clipped to the drawable.
    Annotation.drawAll(canvas, annotations);
    if (activeConstructor != null) {
      activeConstructor.draw(canvas);
    }
    canvas.restore();

    // The magnifier is drawn after restore, in view coordinates. It appears only while an end
    // point handle of a bitmap image is held.
    if (activeNote != null && activeNote.isEndpoint() && d instanceof BitmapDrawable) {
      drawMagnifier(canvas, ((BitmapDrawable) d).getBitmap());
    }
    // At alpha 0 the overlay's alpha is 100. At alpha 0.5 it is 50.
    if (alpha < 1.0f) {
      // Darken the view while it is disabled
      canvas.drawColor(Color.argb((int) ((1.0f - alpha) * 100), 0, 0, 0));
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return readOnly ? handleReadOnlyTouch(event) : handleEditTouch(event);
  }

  /**
   * Clear all annotations from this view.
   */
  public void clearAll() {
    // The undo stack performs the clear. Listeners get one general change, not per-annotation
    // removals.
    undoStack.push(new ClearAllAction());
    notifyListenerChanged();
    postInvalidate();
  }

  /**
   * Sets the annotation construction factory.
   *
   * @param factory The factory to use to create annotations.
   */
  public void setAnnotationConstructorFactory(ConstructorFactory factory) {
    this.constructorFactory = factory;

    // Toggle the flag for quick evaluation during user interaction.
    constructing = (factory != null);
    // Entering construction mode drops any held handle.
    if (constructing) {
      activeNote = null;
    }
  }

  /**
   * Sets the listener for changes in the visible annotation list.
   *
   * @param listener The listener to set on this view.
   */
  public void setAnnotationViewListener(AnnotationViewListener listener) {
    this.listener = listener;
  }

  /**
   * Sets if annotations can be removed from the container.
   *
   * @param canRemove If true, annotations can be removed.
   */
  public void setCanRemoveAnnotations(boolean canRemove) {
    this.removable = canRemove;
  }

  /**
   * Sets the colour to use when constructing annotations.
   *
   * @param colour The colour to use.
   */
  public void setCurrentColour(int colour) {
    this.currentColour = colour;
  }

  /**
   * Sets the thickness to use when constructing annotations.
   *
   * @param thickness The thickness, measured in pixels, to use.
   */
  public void setCurrentThickness(float thickness) {
    this.currentThickness = thickness;
  }

  @Override
  public void setEnabled(final boolean enabled) {
    super.setEnabled(enabled);
    // One animator is created lazily and reused. Cancelling it first means the new animation
    // starts from the current alpha.
    if (dragAnimator != null) {
      dragAnimator.cancel();
    } else if (dragAnimator == null) {
      dragAnimator = new ValueAnimator();
      dragAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
          alpha = (Float) animator.getAnimatedValue();
          postInvalidate();
        }
      });
    }
    // Fades over 200 ms toward 1 when enabled and 0 when disabled. When already at the target,
    // nothing runs.
    if (enabled && alpha != 1.0f) {
      dragAnimator.setFloatValues(alpha, 1.0f);
      dragAnimator.setDuration(200).start();
    } else if (!enabled && alpha != 0.0f) {
      dragAnimator.setFloatValues(alpha, 0.0f);
      dragAnimator.setDuration(200).start();
    }
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    // Only images set here update the image size and hasImage.
    imageWidth = getDrawable().getIntrinsicWidth();
    imageHeight = getDrawable().getIntrinsicHeight();
    imageMinHeight = getDrawable().getMinimumHeight();
    hasImage = true;
  }

  /**
   * Set the IDs of the modified annotations. Passing <code>null</code> clears them.
   *
   * @param ids The ids that were changed since the last annotation save/undo stack cleanse
   *          operation.
   */
  public void setModifiedLocalIds(long[] ids) {
    modifiedIds.clear();
    if (ids != null) {
      for (long id : ids) {
        modifiedIds.add(id);
      }
    }
  }

  public void setOverflowFormatter(NoteLabelProvider formatter) {
    this.overflowFormatter = formatter;
  }

  /**
   * Sets the read-only flag on the view. While read-only, touches only scale the image.
   *
   * @param readOnly if <code>true</code>, the view is set to read only.
   */
  public void setReadOnly(final boolean readOnly) {
    this.readOnly = readOnly;
  }

  /**
   * Sets the undo stack used by this annotation manager.
   *
   * @param undoStack The undo stack to set.
   */
  public void setUndoStack(UndoStack undoStack) {
    this.undoStack = undoStack;
  }

  /**
   * Fit the image to the window. This can be called immediately after the image has been set.
   */
  public void fitToView() {
    final Matrix scaledMatrix = new Matrix();
    final Matrix resultMatrix = new Matrix();
    final Matrix startMatrix = new Matrix();
    final RectF imageRect = new RectF();
    final RectF outR = new RectF();

    setScaleType(ScaleType.MATRIX);

    startMatrix.set(getImageMatrix());
    imageRect.set(0, 0, imageWidth, imageHeight);
    startMatrix.mapRect(outR, imageRect);
    float baseScale = outR.width() / imageRect.width();

    // Needs a laid-out view, since the fit uses getWidth and getHeight. This is the same math as
    // the pinch minimum: the fitted absolute scale divided by baseScale, with the offset centring
    // or clamping the image.
    float scaleX = getWidth();
    float scaleY = getHeight();
    // Determine the scale factor to fit the image.
    scale = Math.min((scaleX + 1) / (float) imageRect.width(), (scaleY + 1) / (float) imageRect.height()) / baseScale;
    scaledMatrix.set(startMatrix);
    scaledMatrix.postScale(scale, scale);
    scaledMatrix.mapRect(outR, imageRect);
    PointF offset = clampImageOffset(outR, getWidth(), getHeight());
    resultMatrix.reset();
    resultMatrix.postScale(scale * baseScale, scale * baseScale);
    resultMatrix.postTranslate(offset.x, offset.y);
    setImageMatrix(resultMatrix);
    postInvalidate();
  }

  /**
   * Show the dialog used for editing an existing annotation.
   *
   * @param note The shape being edited.
   */
  public void showEditDialog(final TextLabel note) {
    final Activity a = getActivity();
    if (a == null || a.isFinishing()) {
      return;
    }
    Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    v.vibrate(100);
    AlertDialog.Builder builder = new AlertDialog.Builder(a);
    if (note.isOverflowed()) {
      builder.setTitle(getContext().getString(R.string.annotation_edit_overflow_note_title, note.getLabel()));
    } else {
      builder.setTitle(R.string.annotation_edit_note_title);
    }
    LayoutInflater inflater = a.getLayoutInflater();
    final View layout = inflater.inflate(R.layout.dialog_annotation_note, null);
    builder.setView(layout);
    ((TextView) layout.findViewById(R.id.annotation_note_text)).setText(note.getText());
    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (!(dialog instanceof AlertDialog)) {
          return;
        }
        String noteText = ((TextView) ((AlertDialog) dialog).findViewById(R.id.annotation_note_text)).getText().toString();
        // Clearing the text requests removal, which is subject to setCanRemoveAnnotations.
        // Unchanged text records nothing.
        if (noteText == null || noteText.length() == 0) {
          requestRemove(note);
        } else if (!noteText.equals(note.getText())) {
          undoStack.push(new EditNoteAction(note, noteText));
        }
        postInvalidate();
      }
    });
    builder.setNegativeButton(android.R.string.cancel, null);
    builder.show();
  }

  /**
   * Handle a tap at the given point.
   * @param x The X coordinate of the touch point.
   * @param y The Y coordinate of the touch point.
   * @return <code>true</code> if the tap was handled.
   */
  public boolean handleTapAt(float x, float y) {
    float[] points  = toImageCoordsWithRadius(x, y, getSelectionRadius());
    float ix = points[0];
    float iy = points[1];
    float widthOfSearch = points[2];
    // Get the near point.
    float nearestDistance = Float.MAX_VALUE;
    Annotation closest = null;
    Point2 nearestPoint = null;
    // Only annotations whose nearest point counts as a hit are considered. The closest of those
    // wins.
    for (Annotation n : annotations) {
      Point2 test = n.nearestPoint(ix, iy);
      if (n.hitTest(test.x, test.y)) {
        float d = Point2.distance(test.x, test.y, ix, iy);
        if (d < nearestDistance) {
          closest = n;
          nearestDistance = d;
          nearestPoint = test;
        }
      }
    }
    // If there's nothing in the way, create a root note.
    if (closest == null || closest instanceof TextLabel || (nearestDistance > widthOfSearch)) {
      // Nothing near the touch point
      showCreateNoteDialog(null, ix, iy);
    } else {
      // Create a note anchored to the closest item.
      showCreateNoteDialog(closest, nearestPoint.x, nearestPoint.y);
    }
    // Tapping near a text label or on empty space creates an unanchored note at the touch point.
    // Otherwise the note is anchored at the nearest point on the shape. This always returns true.
    return true;
  }

  /**
   * Kick off the edit note dialog.
   * @param x The X coordinate of the touch point.
   * @param y The Y coordinate of the touch point.
   * @return <code>true</code> if a note was found to edit.
   */
  public boolean editNoteAt(float x, float y) {
    float[] points = toImageCoordsWithRadius(x, y, getSelectionRadius());
    float imageX = points[0];
    float imageY = points[1];
    float radius = points[2];
    // Get the near note.
    ShapeHandle nearest = null;
    for (Annotation a : annotations) {
      if (!(a instanceof TextLabel)) {
        continue;
      }
      ShapeHandle h = a.nearestHandle(imageX, imageY);
      // Only text label handles are compared, and only the nearest one within the radius opens the
      // editor.
      if (nearest == null || nearest.getDistance() > h.getDistance()) {
        nearest = h;
      }
    }
    if (nearest != null && nearest.getDistance() <= radius) {
      showEditDialog((TextLabel) nearest.getShape());
      return true;
    }
    return false;
  }

  /**
   * Return <code>true</code> if the handle is an end point of an open polyline that lies within
   * the selection radius of the polyline's other end point.
   * @return <code>true</code> if the handle is near the opposite end point.
   */
  final boolean isNearEndpoint(ShapeHandle dragNote) {
    if (!(dragNote instanceof PolylineShape.PointHandle)) {
      return false;
    }

    PolylineShape.PointHandle point = (PolylineShape.PointHandle) dragNote;
    PolylineShape shape = (PolylineShape) dragNote.getShape();
    // Closed polylines and middle points never qualify.
    if (shape.isClosed()) {
      return false;
    }

    final int index = point.getIndex();
    final int endpointIndex = shape.getPointCount() - 1;
    if (index == 0 || index == endpointIndex) {
      // The opposite end point
      Point2 off = shape.getPoint(index == 0 ? endpointIndex : 0);
      float distance = Point2.distance(dragNote.getX(), dragNote.getY(), off.x, off.y);
      // Only the radius slot is used: the selection radius in image units.
      float radiusOfSelect = toImageCoordsWithRadius(0, 0,
          getSelectionRadius())[2];
      if (distance > radiusOfSelect) {
        return false;
      }
      // We're inside the threshold!
      return true;
    }
    // Not near either endpoint.
    return false;
  }
}
