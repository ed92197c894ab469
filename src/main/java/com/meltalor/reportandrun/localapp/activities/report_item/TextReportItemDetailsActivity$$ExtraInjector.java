/*
 * Copies the required is_new boolean extra into TextReportItemDetailsActivity after the base
 * class's extras are injected; if the extra is missing, it throws IllegalStateException.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import com.f2prateek.dart.Dart;

public class TextReportItemDetailsActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, TextReportItemDetailsActivity target, Object source) {
    BaseReportItemDetailsActivity$$ExtraInjector.inject(finder, target, source);
    Object object;
    object = finder.getExtra(source, "is_new");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'is_new' for field 'is_new' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.is_new = (Boolean) object;
  }
}
