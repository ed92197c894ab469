/*
 * Copies three required extras from the launch source into a BaseReportItemDetailsActivity, using
 * the Dart finder to look each one up by key. A missing extra stops injection with an
 * IllegalStateException, so any field not yet reached keeps its default.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import com.f2prateek.dart.Dart;

public class BaseReportItemDetailsActivity$$ExtraInjector {
  public static void inject(final Dart.Finder finder, final BaseReportItemDetailsActivity target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "item_id");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'item_id' for field 'item_id' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    // The cast from Object to long unboxes a Long, so an extra stored under another boxed type
    // fails here with a ClassCastException.
    target.item_id = (long) value;
    value = finder.getExtra(source, "groups_enabled");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'groups_enabled' for field 'groups_enabled' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.groups_enabled = (Boolean) value;
    value = finder.getExtra(source, "initially_focus");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'initially_focus' for field 'initially_focus' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.initially_focus = (Boolean) value;
  }
}
