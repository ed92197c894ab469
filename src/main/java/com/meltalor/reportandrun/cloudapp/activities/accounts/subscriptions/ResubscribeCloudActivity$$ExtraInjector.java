/*
 * Reads the required space id and the optional close-on-back flag from a source into the
 * resubscribe activity. A missing space id throws IllegalStateException, while a missing flag
 * leaves the field null.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import com.f2prateek.dart.Dart;

public class ResubscribeCloudActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final ResubscribeCloudActivity target, Object source) {
    Object temp = null;
    temp = finder.getExtra(source, "space_id");
    if (temp == null) {
      throw new IllegalStateException("Required extra with key 'space_id' for field 'space_id' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.space_id = (Long) temp;
    temp = finder.getExtra(source, "closeOnBack");
    if (temp != null) {
      target.closeOnBack = (Boolean) temp;
    }
  }
}
