/*
 * Copies the required "spaceId" SharedResourceId extra into a LocalReportGroupPickerActivity.
 * Unlike the other injectors here, it calls no parent injector.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class LocalReportGroupPickerActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final LocalReportGroupPickerActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "spaceId");
    // A missing "spaceId" stops injection with an IllegalStateException, so the field is non-null
    // after a successful inject.
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'spaceId' for field 'spaceId' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // A value of another type under "spaceId" fails with a ClassCastException here.
    target.spaceId = (SharedResourceId) object;
  }
}
