package com.meltalor.reportandrun.cloudapp.activities.reports;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity$$ExtraInjector;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;

public class NewReportDetailsActivity$$ExtraInjector {
  /**
   * The details extras are injected first, then the required "container".
   */
  public static void inject(Dart.Finder finder, NewReportDetailsActivity target, Object source) {
    BaseRepCloudDetailsActivity$$ExtraInjector.inject(finder, target, source);
    Object object = finder.getExtra(source, "container");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'container' for field 'container' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.container = (Report.Container) object;
  }
}
