/*
 * Fills an ImageImportReportViewerAndPickerActivity from Dart extras: the item list fields first,
 * then the required lastActivity string. A missing lastActivity throws IllegalStateException,
 * after the inherited fields are already set.
 */
package com.meltalor.reportandrun.cloudapp.activities.image_import;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.report_items.ReportItemListActivity$$ExtraInjector;

/**
 * The item list extras are injected first. lastActivity is required.
 */
public class ImageImportReportViewerAndPickerActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, ImageImportReportViewerAndPickerActivity target, Object source) {
    ReportItemListActivity$$ExtraInjector.inject(finder, target, source);

    Object object = finder.getExtra(source, "lastActivity");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'lastActivity' for field 'lastActivity' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // If the extra is not a String, this cast throws ClassCastException.
    target.lastActivity = (String) object;
  }
}
