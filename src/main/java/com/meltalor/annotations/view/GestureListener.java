package com.meltalor.annotations.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import text.util.MathUtils;

import app.drawing.shape.ShapeHandle;
import app.drawing.shape.TextLabel;

import core.Annotation;
import com.meltalor.reportandrun.R;

/**
 * Handles dragging of handles, panning and long presses for an {@link AnnotationView}.
 */
class GestureListener extends ActionUpGestureDetector.GestureListenerAdapter {
  /**
   * Timeout that the handler uses to determine if a long press occured.
   */
  private final int longPressTimeout;
  /**
   * Handler for delayed events.
   */
  private Handler handler;
  /**
   * Runnable for initiating a long press.
   */
  private Runnable longPressRunnable;
  /**
   * Set to <code>true</code> once an ACTION_DOWN event occurs and cleared on an ACTION_UP event.
   */
  boolean longPressPending;
  /**
   * Set to <code>true</code> if a long press event has fired.
   */
  boolean longPressFired;
  /**
   * Scratch matrix
   */
  private Matrix tempMatrix = new Matrix();
  /**
   * Scratch array of values from a matrix.
   */
  private float[] matrixValues = new float[9];
  /**
   * Scratch rect for transformations.
   */
  private RectF imageBounds = new RectF();
  /**
   * Scratch rect for transformations.
   */
  private RectF transformedBounds = new RectF();
  /**
   * The X value of the touch at {@link #onDown}. Measured in screen coordinates.
   */
  float downX;
  /**
   * The Y value of the touch at {@link #onDown}. Measured in screen coordinates.
   */
  float downY;
  /**
   * The view this listener serves.
   */
  final AnnotationView annotationView;

  GestureListener(AnnotationView annotationView) {
    // The system long-press timeout. The handler posts to the looper of the thread that created
    // this listener.
    longPressTimeout = ViewConfiguration.getLongPressTimeout();
    handler = new Handler();
    longPressPending = false;
    longPressFired = false;
    longPressRunnable = new LongPressRunnable(this);
    this.annotationView = annotationView;
  }

  @Override
  public void onActionUp(MotionEvent e) {
    // Clear state pertaining to the previous action.
    longPressPending = false;
    // Releasing cancels a pending long press.
    handler.removeCallbacks(longPressRunnable);
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    if (annotationView.listener != null) {
      annotationView.listener.onDoubleTap();
      if (!annotationView.constructing) {
        annotationView.listener.onAnnotationModeRequested();
      }
      if (annotationView.constructing) {
        // Drop any held handle while constructing.
        annotationView.activeNote = null;
      }
    }
    return true;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    if (annotationView.constructing) {
      return false;
    }

    // Each press restarts the long-press timer.
    handler.removeCallbacks(longPressRunnable);
    handler.postDelayed(longPressRunnable, longPressTimeout);
    longPressPending = true;
    longPressFired = false;

    downX = e.getX();
    downY = e.getY();

    annotationView.requestFocus();
    // Hide the keyboard
    View focusedView = annotationView.getActivity().getCurrentFocus();
    if (focusedView != null) {
      InputMethodManager imm = (InputMethodManager) annotationView.getContext().getSystemService(
          Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }
    // No new handle is picked up without an image, during a pinch, or while one is already held.
    if (annotationView.getDrawable() == null || annotationView.scaleDetector.isInProgress() ||
        annotationView.activeNote != null) {
      return false;
    }

    float[] points = annotationView.toImageCoordsWithRadius(e.getX(), e.getY(), annotationView.getSelectionRadius());
    float ix = points[0];
    float iy = points[1];
    float selectionRadius = points[2];

    // Look for the nearest handle to the touch event.
    ShapeHandle nearestHandle = null;
    ArrayList<ShapeHandle> handles = new ArrayList<ShapeHandle>();
    // Annotations are scanned from the end of the list. On equal distance the earlier find wins,
    // unless the new handle is a text label move handle and the current one is not. A handle that
    // can merge with the current choice never replaces it.
    for (int i = annotationView.annotations.size() - 1; i >= 0; i--) {
      Annotation annotation = annotationView.annotations.get(i);
      handles.clear();
      annotation.collectHandles(ix, iy, handles);
      for (ShapeHandle handle : handles) {
        // Skip null handles
        if (handle == null) {
          continue;
        }

        // Skip unreachable handles
        if (handle.getDistance() > selectionRadius) {
          continue;
        }

        boolean isCloser = nearestHandle == null || nearestHandle.getDistance() > handle.getDistance();
        boolean isSameWithPriority = nearestHandle != null &&
            nearestHandle.getDistance() == handle.getDistance() &&
            (handle instanceof TextLabel.MoveHandle) &&
            !(nearestHandle instanceof TextLabel.MoveHandle);
        boolean mergeable = nearestHandle != null && nearestHandle.canMergeWith(handle);

        if ((isCloser || isSameWithPriority) && !mergeable) {
          nearestHandle = handle;
        }
      }
    }

    if (nearestHandle == null) {
      return false;
    }

    // Resets the shake detection for the new handle.
    annotationView.moveCount = 0;
    annotationView.stillnessDetector.clear();
    annotationView.lastTapTime = System.currentTimeMillis();

    annotationView.activeNote = nearestHandle;
    annotationView.noteStartX = annotationView.activeNote.getX();
    annotationView.noteStartY = annotationView.activeNote.getY();
    // Store starting point in image coordinates.
    annotationView.previousX = ix;
    annotationView.previousY = iy;
    annotationView.postInvalidate();
    return true;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX, final float distanceY) {
    longPressPending = false;

    if (annotationView.scaleDetector.isInProgress() || annotationView.getDrawable() == null) {
      return false;
    }

    if (annotationView.activeNote != null) {
      final float[] points = annotationView.toImageCoords(e2.getX(), e2.getY());
      final float ix = points[0];
      final float iy = points[1];
      final float currentX = annotationView.activeNote.getX();
      final float currentY = annotationView.activeNote.getY();
      // The handle follows the finger's movement since the last event, clamped to the image. With
      // width 1000, a handle at 990 and a +30 move, it moves by 10.
      float newX = ix - annotationView.previousX + currentX;
      float newY = iy - annotationView.previousY + currentY;
      newX = MathUtils.clamp(newX, 0, annotationView.imageWidth);
      newY = MathUtils.clamp(newY, 0, annotationView.imageHeight);
      annotationView.activeNote.moveBy(newX - currentX, newY - currentY);
      // Add this touch sample if possible.
      if (annotationView.stillnessDetector.addPoint(e2.getX(), e2.getY()) && annotationView.stillnessDetector.isAcute()) {
        annotationView.moveCount++;
      }
      final long now = System.currentTimeMillis();
      // A shake is more than maxMoveCount sharp turns within holdTimeLimit of pickup. The handle
      // returns to its start, then the change is recorded if the shape allows it, or else the
      // shape's removal is requested.
      if (annotationView.moveCount > annotationView.maxMoveCount && ((now - annotationView.lastTapTime) < annotationView.holdTimeLimit) && annotationView.lastTapTime > 0) {
        annotationView.activeNote.moveTo(annotationView.noteStartX, annotationView.noteStartY);
        // If the shape accepts the change, record it; otherwise request removal of the shape.
        if (annotationView.activeNote.getShape().canRemoveHandle(annotationView.activeNote)) {
          annotationView.undoStack.push(annotationView.new ChangeAction(annotationView.activeNote));
          Toast.makeText(annotationView.getContext(), R.string.annotation_point_removed, Toast.LENGTH_SHORT).show();
        } else {
          annotationView.requestRemove(annotationView.activeNote.getShape());
        }
        // Blocks panning for the rest of this touch.
        annotationView.annotationMoved = true;
        annotationView.activeNote = null;
        Vibrator v = (Vibrator) annotationView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(150);
        annotationView.postInvalidate();
        return true;
      } else {
        // Near the opposite end point, the vibration and hint happen at most once per second.
        if (annotationView.activeNote != null && annotationView.isNearEndpoint(annotationView.activeNote) && (annotationView.lastVibrateTime + 1000) < now) {
          Vibrator v = (Vibrator) annotationView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
          v.vibrate(150);
          Toast.makeText(annotationView.getContext(), R.string.annotation_close_shape_hint, Toast.LENGTH_SHORT).show();
          annotationView.lastVibrateTime = now;
        }
        annotationView.previousX = ix;
        annotationView.previousY = iy;
        annotationView.invalidate();
      }
    } else if (!annotationView.annotationMoved) {
      // Translate the current image matrix
      imageBounds.set(0, 0, annotationView.imageWidth, annotationView.imageHeight);
      annotationView.setScaleType(ImageView.ScaleType.MATRIX);
      tempMatrix.set(annotationView.getImageMatrix());
      tempMatrix.postTranslate(-distanceX, -distanceY);
      tempMatrix.mapRect(transformedBounds, imageBounds);
      PointF f = AnnotationView.clampImageOffset(transformedBounds, annotationView.getWidth(), annotationView.getHeight());
      tempMatrix.getValues(matrixValues);
      matrixValues[Matrix.MTRANS_X] = f.x;
      matrixValues[Matrix.MTRANS_Y] = f.y;
      tempMatrix.setValues(matrixValues);
      annotationView.setImageMatrix(tempMatrix);
    }
    return true;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    // A long press already handled this touch.
    if (longPressFired) {
      // If the long press fired, don't treat the up as a separate event.
      return true;
    }
    // This was just a single tap
    return annotationView.editNoteAt(e.getX(), e.getY());
  }
}
