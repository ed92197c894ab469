/*
 * Copies the launch extras of the new-template screen into its fields: the base details extras
 * first, then the text-template scope, which is required.
 */
package com.meltalor.reportandrun.cloudapp.activities.text_templates;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity$$ExtraInjector;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;

public class NewTemplateDetailsActivity$$ExtraInjector {
  public static void inject(Dart.Finder finder, NewTemplateDetailsActivity target, Object source) {
    BaseRepCloudDetailsActivity$$ExtraInjector.inject(finder, target, source);
    Object object;
    object = finder.getExtra(source, "scope");
    // A missing 'scope' extra fails fast with IllegalStateException instead of leaving scope null.
    // The IntentBuilder's withScope step stores the value under this same key.
    if (object == null) {
      throw new IllegalStateException("Required extra with key 'scope' for field 'scope' was not found. If this extra is optional add '@Nullable' annotation.");
    }
    target.scope = (TextTemplate.Scopes) object;
  }
}
