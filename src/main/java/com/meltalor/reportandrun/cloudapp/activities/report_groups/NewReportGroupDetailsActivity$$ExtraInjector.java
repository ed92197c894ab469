package com.meltalor.reportandrun.cloudapp.activities.report_groups;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity$$ExtraInjector;

public class NewReportGroupDetailsActivity$$ExtraInjector {
  /**
   * The details extras are injected first, then the optional "withinGroup" flag, which stays
   * false when absent.
   */
  public static void inject(Dart.Finder finder, NewReportGroupDetailsActivity target, Object source) {
    BaseRepCloudDetailsActivity$$ExtraInjector.inject(finder, target, source);
    Object object = finder.getExtra(source, "withinGroup");
    if (object != null) {
      target.withinGroup = (Boolean) object;
    }
  }
}
