/*
 * Fills a BaseRepCloudDetailsActivity from intent extras. The parent activity's extras are
 * injected first, then the required "detailsType" extra is read and cast to DetailsType. A missing
 * extra throws IllegalStateException.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import com.f2prateek.dart.Dart;

public class BaseRepCloudDetailsActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, BaseRepCloudDetailsActivity target, Object source) {
    com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity$$ExtraInjector.inject(finder, target, source);
    Object object;
    object = finder.getExtra(source, "detailsType");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'detailsType' for field 'detailsType' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.detailsType = (BaseRepCloudDetailsActivity.DetailsType)object;
  }
}
