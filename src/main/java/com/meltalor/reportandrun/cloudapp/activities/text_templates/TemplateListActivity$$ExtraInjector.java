/*
 * Fills TemplateListActivity's fields from its launch extras: the base list extras first, then the
 * scope, which is required.
 */
package com.meltalor.reportandrun.cloudapp.activities.text_templates;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.BaseDataItemListActivity$$ExtraInjector;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;

public class TemplateListActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, TemplateListActivity target, Object source) {
    BaseDataItemListActivity$$ExtraInjector.inject(finder, target, source);
    Object object;
    object = finder.getExtra(source, "scope");
    // Without a 'scope' extra, injection throws IllegalStateException. Both the list builder's
    // withScope and the text box's startNewTemplate supply this value.
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'scope' for field 'scope' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.scope = (TextTemplate.Scopes) object;
  }
}
