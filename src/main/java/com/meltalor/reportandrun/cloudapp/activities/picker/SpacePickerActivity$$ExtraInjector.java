/*
 * Copies a SpacePickerActivity's launch extras into its fields. The report-group list injector
 * runs first for the inherited fields, and then the required boolean 'canPick' is read.
 */
package com.meltalor.reportandrun.cloudapp.activities.picker;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.report_groups.ReportGroupListActivity$$ExtraInjector;

public class SpacePickerActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, SpacePickerActivity target, Object source) {
    ReportGroupListActivity$$ExtraInjector.inject(finder, target, source);

    Object temp;

    // Extra: 'canPick'
    temp = finder.getExtra(source, "canPick");
    // A missing extra stops injection here, instead of silently leaving canPick at false.
    if (temp == null) {
        throw new IllegalStateException("Required extra with key 'canPick' for field 'canPick' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // The cast unboxes through Boolean, so a non-Boolean extra throws ClassCastException.
    target.canPick = (boolean) temp;

  }
}
