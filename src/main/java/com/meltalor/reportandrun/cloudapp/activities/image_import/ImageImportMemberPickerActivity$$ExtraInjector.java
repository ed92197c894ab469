/*
 * Fills ImageImportMemberPickerActivity's fields from intent extras: the base list activity's
 * extras first, then the required "lastActivity" string.
 */
package com.meltalor.reportandrun.cloudapp.activities.image_import;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.BaseDataItemListActivity$$ExtraInjector;

public class ImageImportMemberPickerActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, ImageImportMemberPickerActivity target,
      Object source) {
    BaseDataItemListActivity$$ExtraInjector.inject(finder, target, source);

    Object object;

    object = finder.getExtra(source, "lastActivity");
    // A missing extra throws, so every intent that opens this activity must set lastActivity.
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'lastActivity' for field 'lastActivity' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.lastActivity = (String) object;
  }
}
