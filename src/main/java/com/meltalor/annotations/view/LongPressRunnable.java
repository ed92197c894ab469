package com.meltalor.annotations.view;

class LongPressRunnable implements Runnable {
  final GestureListener gesture;

  LongPressRunnable(GestureListener gesture) {
    this.gesture = gesture;
  }

  @Override
  public void run() {
    // If we are still pending, fire the event.
    if (gesture.longPressPending) {
      // Runs only if neither a release nor a scroll cancelled it. The flags stop a repeat and
      // suppress the tap on release.
      gesture.longPressPending = false;
      gesture.longPressFired = true;
      if (gesture.annotationView.constructing ||
          gesture.annotationView.scaleDetector.isInProgress()) {
        return;
      }
      if (gesture.annotationView.activeNote != null &&
          gesture.annotationView.activeNote.isArrow()) {
        // No long press action while such a handle is held
        return;
      }
      // downX/downY are view coordinates from the press.
      if (!gesture.annotationView.handleTapAt(gesture.downX, gesture.downY)) {
        // Try editing
        gesture.annotationView.editNoteAt(gesture.downX, gesture.downY);
      }
    }
  }
}
