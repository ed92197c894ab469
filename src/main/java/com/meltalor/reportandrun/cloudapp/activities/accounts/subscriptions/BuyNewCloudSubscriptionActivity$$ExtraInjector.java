/*
 * Copies the existingSubscriptionJSON extra from source into the target's field; when the extra is
 * absent, the field keeps its current value.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import com.f2prateek.dart.Dart;

public class BuyNewCloudSubscriptionActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, BuyNewCloudSubscriptionActivity target, Object source) {
    Object value;
    value = finder.getExtra(source, "existingSubscriptionJSON");
    if (value != null) {
      target.existingSubscriptionJSON = (java.lang.String) value;
    }
  }
}
