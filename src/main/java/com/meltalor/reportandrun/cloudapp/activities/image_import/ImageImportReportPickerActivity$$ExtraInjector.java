/*
 * Fills an ImageImportReportPickerActivity from the extras a Dart finder reads. The inherited
 * report list fields are set first, then the required lastActivity string.
 */
package com.meltalor.reportandrun.cloudapp.activities.image_import;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.reports.ReportListActivity$$ExtraInjector;

/**
 * The report list extras are injected first. lastActivity is required.
 */
public class ImageImportReportPickerActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, ImageImportReportPickerActivity target, Object source) {
    // Because this runs first, the inherited fields are already set even when the check below
    // throws for a missing lastActivity.
    ReportListActivity$$ExtraInjector.inject(finder, target, source);

    Object object = finder.getExtra(source, "lastActivity");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'lastActivity' for field 'lastActivity' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // If the extra is not a String, this cast throws ClassCastException.
    target.lastActivity = (String) object;
  }
}
