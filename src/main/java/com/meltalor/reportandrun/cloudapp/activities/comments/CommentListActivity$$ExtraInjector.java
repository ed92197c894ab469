/*
 * Copies the launch extras of a CommentListActivity into its fields: the base list activity's
 * extras are injected first, then commentableType and commentableId are read through the Dart
 * finder. Both are required, so a missing extra stops injection with an IllegalStateException that
 * names its key.
 */
package com.meltalor.reportandrun.cloudapp.activities.comments;

import com.f2prateek.dart.Dart;

public class CommentListActivity$$ExtraInjector {
  public static void inject(final Dart.Finder finder, final com.meltalor.reportandrun.cloudapp.activities.comments.CommentListActivity target, final Object source) {
    com.meltalor.reportandrun.cloudapp.activities.base_lists.BaseDataItemListActivity$$ExtraInjector.inject(finder, target, source);
    Object value = null;
    value = finder.getExtra(source, "commentableType");
    if (value != null) {
      target.commentableType = (java.lang.String) value;
    } else {
      throw new IllegalStateException("Required extra with key 'commentableType' for field 'commentableType' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    value = null;
    value = finder.getExtra(source, "commentableId");
    if (value != null) {
      // The boxed Long is unboxed into the primitive long field.
      target.commentableId = (java.lang.Long) value;
    } else {
      throw new IllegalStateException("Required extra with key 'commentableId' for field 'commentableId' was not found. If this extra is optional add '@Nullable' annotation.");
    }
  }
}
