/*
 * Copies the launch extras of an ImportSessionPickSpaceActivity into its fields: first what
 * SpacePickerActivity injects, then the required "id" long array.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.picker.SpacePickerActivity$$ExtraInjector;

public class ImportSessionPickSpaceActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final ImportSessionPickSpaceActivity target, Object source) {
    SpacePickerActivity$$ExtraInjector.inject(finder, target, source);
    Object object;
    object = finder.getExtra(source, "id");
    // A missing "id" extra stops injection with an IllegalStateException instead of leaving id
    // null.
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'id' for field 'id' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // An extra under "id" that is not a long[] fails here with a ClassCastException.
    target.id = (long[]) object;
  }
}
