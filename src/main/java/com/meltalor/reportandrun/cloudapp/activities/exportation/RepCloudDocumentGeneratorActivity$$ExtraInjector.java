/*
 * Copies the two required extras, space_id and resourceId, from source onto the activity's fields.
 * A missing or null extra stops the injection with IllegalStateException, and space_id is checked
 * first. The casts need a Long under space_id and a SharedResourceId under resourceId.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation;

import com.f2prateek.dart.Dart;

public class RepCloudDocumentGeneratorActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final com.meltalor.reportandrun.cloudapp.activities.exportation.RepCloudDocumentGeneratorActivity target, Object source) {
    Object temp;
    temp = finder.getExtra(source, "space_id");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'space_id' for field 'space_id' was not found. If this extra is optional add '@Nullable' annotation.");
    }

    target.space_id = (Long) temp;
    temp = finder.getExtra(source, "resourceId");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'resourceId' for field 'resourceId' was not found. If this extra is optional add '@Nullable' annotation.");
    }

    target.resourceId = (com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId) temp;
  }
}
