/*
 * Copies optional extras into a MoveReportOrReportGroupActivity. A missing key leaves
 * currentContainerId or withinGroup at the value the activity already holds instead of failing.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_groups;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.BaseDataItemListActivity$$ExtraInjector;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class MoveReportOrReportGroupActivity$$ExtraInjector {
  /**
   * Base list extras first, then the optional "currentContainerId" and "withinGroup".
   */
  public static void inject(Dart.Finder finder, MoveReportOrReportGroupActivity target, Object source) {
    BaseDataItemListActivity$$ExtraInjector.inject(finder, target, source);
    // The variable object is reused for each key, so a field is written only when its own extra is
    // present.
    Object object = finder.getExtra(source, "currentContainerId");
    if (object != null) {
      target.currentContainerId = (SharedResourceId) object;
    }
    object = finder.getExtra(source, "withinGroup");
    if (object != null) {
      // If the extra is not a Boolean, this cast throws ClassCastException.
      target.withinGroup = (Boolean) object;
    }
  }
}
