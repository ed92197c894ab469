/*
 * Copies intent extras into a SessionsImportSessionActivity after the base injector fills
 * inherited fields. The id array and container type are required and throw IllegalStateException
 * when absent. The short title is optional, and when it is missing the field keeps whatever value
 * it already had.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;

public class SessionsImportSessionActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder,
      SessionsImportSessionActivity target, Object value) {
    BaseSessionsImportActivity$$ExtraInjector.inject(finder,target,value);
    Object object;
    object = finder.getExtra(value, "id");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'id' for field 'id' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.id = (long[]) object;

    object = finder.getExtra(value, "containerType");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'containerType' for field 'containerType' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // Casts the extra back to the Report.Container value the builder stored with addSerializable
    // under the same key.
    target.containerType = (com.meltalor.reportandrun.cloudapp.repcloud.models.Report.Container) object;

    object = finder.getExtra(value, "report_group_short_title");
    if (object != null) {
      target.report_group_short_title = (java.lang.String) object;
    }
  }
}
