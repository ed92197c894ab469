/*
 * Copies the launch extras of an ImportSessionActivity into its fields: first what the parent list
 * activity injects, then the required "id" long array.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.BaseDataItemListActivity$$ExtraInjector;

public class ImportSessionActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final ImportSessionActivity target, Object source) {
    BaseDataItemListActivity$$ExtraInjector.inject(finder, target, source);
    Object object;
    object = finder.getExtra(source, "id");
    // A missing "id" extra stops injection with an IllegalStateException instead of leaving id
    // null.
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'id' for field 'id' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // An extra under "id" of any type other than long[] fails here with a ClassCastException.
    target.id = (long[]) object;
  }
}
