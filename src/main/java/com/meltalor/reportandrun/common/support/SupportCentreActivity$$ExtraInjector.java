package com.meltalor.reportandrun.common.support;

import com.f2prateek.dart.Dart;

/**
 * Copies the optional "showLegacyHelp" extra into the activity; without it the field stays false.
 */
public class SupportCentreActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, SupportCentreActivity target, Object source) {
    Object value = finder.getExtra(source, "showLegacyHelp");
    if (value != null) {
      target.showLegacyHelp = (java.lang.Boolean) value;
    }
  }
}
