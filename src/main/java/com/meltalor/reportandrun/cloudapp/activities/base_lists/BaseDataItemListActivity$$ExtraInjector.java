/*
 * Copies intent extras into a BaseDataItemListActivity: the parent activity's extras first, then
 * the "title" extra cast to String, leaving the field untouched when that extra is absent.
 */
package com.meltalor.reportandrun.cloudapp.activities.base_lists;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity$$ExtraInjector;

public class BaseDataItemListActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, final BaseDataItemListActivity target, Object source) {
    BaseRepCloudActivity$$ExtraInjector.inject(finder, target, source);
    Object object;
    object = finder.getExtra(source, "title");
    if (object != null) {
      target.title = (java.lang.String) object;
    }
  }
}
