/*
 * Binds the short title and contents fields of TemplateDetailsActivity after the base activity
 * bindings. Each lookup throws if its view id is missing from the layout.
 */
package com.meltalor.reportandrun.cloudapp.activities.text_templates;

import android.view.View;
import android.widget.EditText;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity_ViewBinding;

import butterknife.internal.Utils;

public class TemplateDetailsActivity_ViewBinding extends BaseRepCloudActivity_ViewBinding {
  private TemplateDetailsActivity target;

  public TemplateDetailsActivity_ViewBinding(TemplateDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.shortTitle = Utils.findRequiredViewAsType(source, R.id.short_title, "field 'shortTitle'", EditText.class);
    target.contents = Utils.findRequiredViewAsType(source, R.id.contents, "field 'contents'", EditText.class);
  }
}
