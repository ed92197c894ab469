/*
 * Copies the launch extras of an ImportLocationActivity into its fields: first everything the
 * parent list activity injects, then the required "location" string.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.BaseDataItemListActivity$$ExtraInjector;

public class ImportLocationActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final ImportLocationActivity target, Object source) {
    BaseDataItemListActivity$$ExtraInjector.inject(finder, target, source);
    Object object;
    object = finder.getExtra(source, "location");
    // A missing "location" extra stops injection with an IllegalStateException rather than leaving
    // the field null.
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'location' for field 'location' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // An extra stored under "location" that is not a String fails here with a ClassCastException.
    target.location = (java.lang.String) object;
  }
}
