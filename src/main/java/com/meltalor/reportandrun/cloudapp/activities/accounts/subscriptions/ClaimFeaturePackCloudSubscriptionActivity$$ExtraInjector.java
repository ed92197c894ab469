/*
 * Copies the required "sku" and "purchaseToken" extras from a source into the matching fields of
 * the claim activity, reading each through the given finder. Each value is checked before it is
 * assigned, so a missing one throws IllegalStateException and leaves any later field unset.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import com.f2prateek.dart.Dart;

public class ClaimFeaturePackCloudSubscriptionActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final ClaimFeaturePackCloudSubscriptionActivity target, Object source) {
    Object temp = null;
    temp = finder.getExtra(source, "sku");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'sku' for field 'sku' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.sku = (String) temp;
    temp = finder.getExtra(source, "purchaseToken");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'purchaseToken' for field 'purchaseToken' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.purchaseToken = (String) temp;
  }
}
