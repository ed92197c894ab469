/*
 * Fills a ReportGroupListActivity's fields from the extras in source. The base list activity's
 * extras are injected first, then the required "withinGroup" value is read and cast to Boolean.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_groups;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.BaseDataItemListActivity$$ExtraInjector;

public class ReportGroupListActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final ReportGroupListActivity target, Object source) {
    BaseDataItemListActivity$$ExtraInjector.inject(finder, target, source);
    Object object;
    object = finder.getExtra(source, "withinGroup");
    // A missing key fails at once with IllegalStateException, so every launching intent must set
    // "withinGroup", as setWithinGroup in the intent builder does.
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'withinGroup' for field 'withinGroup' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.withinGroup = (Boolean) object;
  }
}
