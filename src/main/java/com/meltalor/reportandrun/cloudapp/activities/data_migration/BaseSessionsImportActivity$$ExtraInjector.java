/*
 * Fills importOnOpen and space_id of a BaseSessionsImportActivity from its launch extras; both are
 * required, so a missing key throws an IllegalStateException naming it. The boxed values are
 * unboxed into primitive fields, and onCreate runs this before loading sessions, whose display
 * reads importOnOpen.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import com.f2prateek.dart.Dart;

public class BaseSessionsImportActivity$$ExtraInjector {
  public static void inject(final Dart.Finder finder, final com.meltalor.reportandrun.cloudapp.activities.data_migration.BaseSessionsImportActivity target, final Object source) {
    Object value = null;
    value = finder.getExtra(source, "importOnOpen");
    if (value != null) {
      target.importOnOpen = (java.lang.Boolean) value;
    } else {
      throw new IllegalStateException("Required extra with key 'importOnOpen' for field 'importOnOpen' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    value = null;
    value = finder.getExtra(source, "space_id");
    if (value != null) {
      target.space_id = (java.lang.Long) value;
    } else {
      throw new IllegalStateException("Required extra with key 'space_id' for field 'space_id' was not found. If this extra is optional add '@Nullable' annotation.");
    }
  }
}
