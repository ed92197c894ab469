/*
 * Fills a ReportListActivity's fields from its launch extras through Dart's finder: the base list
 * activity's extras are injected first, then the required containerType extra is read and cast to
 * Report.Container.
 */
package com.meltalor.reportandrun.cloudapp.activities.reports;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.BaseDataItemListActivity$$ExtraInjector;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;

public class ReportListActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, ReportListActivity target, Object source) {
    BaseDataItemListActivity$$ExtraInjector.inject(finder, target, source);
    Object object;
    object = finder.getExtra(source, "containerType");
    // A missing containerType stops injection here, so the activity never runs with that field
    // unset.
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'containerType' for field 'containerType' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.containerType = (Report.Container) object;
  }
}
