/*
 * Copies the required space id from a source into the upgrade activity, throwing
 * IllegalStateException when it is missing.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import com.f2prateek.dart.Dart;

public class UpgradeCloudSubscriptionActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final UpgradeCloudSubscriptionActivity target, Object source) {
    Object temp = null;
    temp = finder.getExtra(source, "space_id");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'space_id' for field 'space_id' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.space_id = (Long) temp;
  }
}
