/*
 * Fills ImageImportReportGroupPickerActivity's fields from intent extras: the report group list
 * activity's extras first, then the required "lastActivity" string.
 */
package com.meltalor.reportandrun.cloudapp.activities.image_import;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.report_groups.ReportGroupListActivity$$ExtraInjector;

public class ImageImportReportGroupPickerActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, ImageImportReportGroupPickerActivity target,
      Object source) {
    ReportGroupListActivity$$ExtraInjector.inject(finder, target, source);

    Object object;

    object = finder.getExtra(source, "lastActivity");
    // Throws when lastActivity is absent, so every launching intent must include it.
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'lastActivity' for field 'lastActivity' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.lastActivity = (String) object;
  }
}
