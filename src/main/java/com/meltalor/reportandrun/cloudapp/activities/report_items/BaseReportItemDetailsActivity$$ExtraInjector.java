/*
 * Copies two required intent extras, the report id and the container type, onto a report item
 * details activity after the parent activity's extras are injected, and fails fast if either is
 * missing.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity$$ExtraInjector;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class BaseReportItemDetailsActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, BaseReportItemDetailsActivity target, Object source) {
    // The parent's extras are injected first, so the base activity's own fields are filled before
    // the two required here.
    BaseRepCloudActivity$$ExtraInjector.inject(finder, target, source);
    Object value;
    // A null lookup throws instead of leaving the field unset, so onCreate can rely on reportId
    // and containerType being present.
    if ((value = finder.getExtra(source, "reportId")) == null) {
      throw new IllegalStateException("Required extra with key 'reportId' for field 'reportId' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.reportId = (SharedResourceId) value;
    if ((value = finder.getExtra(source, "containerType")) == null) {
      throw new IllegalStateException("Required extra with key 'containerType' for field 'containerType' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.containerType = (ReportItem.Container) value;
  }
}
