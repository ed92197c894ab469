/*
 * Copies the required "space_id" and "reportId" extras into RepCloudExportJRepActivity, throwing
 * IllegalStateException when either is absent.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.exportation;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class RepCloudExportJRepActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final com.meltalor.reportandrun.localapp.activities.jrep.exportation.RepCloudExportJRepActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "space_id");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'space_id' for field 'space_id' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // space_id is unboxed to a primitive long once its presence is confirmed.
    target.space_id = (long) value;
    // reportId is read only after space_id succeeded, so a missing space_id is reported first.
    value = finder.getExtra(source, "reportId");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'reportId' for field 'reportId' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // Cast to SharedResourceId, the type stored by the intent builder as a Parcelable.
    target.reportId = (SharedResourceId) value;
  }
}
