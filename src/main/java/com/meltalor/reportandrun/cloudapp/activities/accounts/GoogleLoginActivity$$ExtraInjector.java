package com.meltalor.reportandrun.cloudapp.activities.accounts;

import com.f2prateek.dart.Dart;

public class GoogleLoginActivity$$ExtraInjector {
  /**
   * Both extras are optional; a missing one leaves the field's default (false).
   */
  public static void inject(Dart.Finder finder, GoogleLoginActivity target, Object source) {
    Object value;
    value = finder.getExtra(source, "showMembershipOnSuccess");
    if (value != null) {
      target.showMembershipOnSuccess = (Boolean) value;
    }
    value = finder.getExtra(source, "disableBack");
    if (value != null) {
      target.disableBack = (Boolean) value;
    }
  }
}
