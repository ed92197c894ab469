/*
 * Copies the required module extra from the source into FeatureUpgradeActivity.module and throws
 * IllegalStateException when the extra is absent. The cast assumes the value is a Feature, which
 * is how the matching intent builder stores it.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

import com.f2prateek.dart.Dart;

public class FeatureUpgradeActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final com.meltalor.reportandrun.localapp.subscriptions.FeatureUpgradeActivity target, Object source) {
    Object object;
    object = finder.getExtra(source, "module");
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'module' for field 'module' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.module = (com.meltalor.reportandrun.localapp.subscriptions.Feature) object;
  }
}
