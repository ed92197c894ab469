/*
 * Copies the required "session_id" extra into ExportJRepActivity.session_id and throws
 * IllegalStateException when the extra is absent.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.exportation;

import com.f2prateek.dart.Dart;

public class ExportJRepActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final com.meltalor.reportandrun.localapp.activities.jrep.exportation.ExportJRepActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "session_id");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'session_id' for field 'session_id' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // The boxed extra is unboxed to a primitive long here; the null check above keeps this from
    // failing.
    target.session_id = (long) value;
  }
}
