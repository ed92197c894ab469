/*
 * Copies the launch extras of an ImportSessionPickReportGroupActivity into its fields: first
 * everything ReportGroupPickerActivity injects, then the required "id" long array.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.picker.ReportGroupPickerActivity$$ExtraInjector;

public class ImportSessionPickReportGroupActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final ImportSessionPickReportGroupActivity target, Object source) {
    ReportGroupPickerActivity$$ExtraInjector.inject(finder, target, source);
    Object object;
    object = finder.getExtra(source, "id");
    // A missing "id" extra stops injection with an IllegalStateException rather than leaving id
    // null.
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'id' for field 'id' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // An extra under "id" that is not a long[] fails here with a ClassCastException.
    target.id = (long[]) object;
  }
}
