/*
 * Copies the required "session_id" extra from the source into
 * LocalDocumentGenerationActivity.session_id, and throws IllegalStateException when the extra is
 * absent.
 */
package com.meltalor.reportandrun.localapp.activities.exportation;

import com.f2prateek.dart.Dart;

public class LocalDocumentGenerationActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, LocalDocumentGenerationActivity target, Object source) {
    Object temporaryExtra;
    temporaryExtra = finder.getExtra(source, "session_id");
    if (temporaryExtra == null) {
      throw new IllegalStateException("Required extra with key 'session_id' for field 'session_id' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // The Object is cast to Long and unboxed, so a value of another type stored under this key
    // fails here with ClassCastException.
    target.session_id = (long) temporaryExtra;
  }
}
