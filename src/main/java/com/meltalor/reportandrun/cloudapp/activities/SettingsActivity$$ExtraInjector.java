/*
 * Copies the optional space_id extra into SettingsActivity; when it is absent the field stays
 * null, which leaves legacy import disabled.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import com.f2prateek.dart.Dart;

public class SettingsActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, SettingsActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "space_id");
    if (null != value) {
      target.space_id = (Long)(value);
    }
  }
}
