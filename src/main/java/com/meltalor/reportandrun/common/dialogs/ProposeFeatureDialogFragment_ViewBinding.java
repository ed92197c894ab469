/*
 * Binds the proposal dialog's title and description after the base bindings, and clears them
 * before the base ones on unbind. It keeps its own typed target, so a second unbind throws before
 * the base is touched.
 */
package com.meltalor.reportandrun.common.dialogs;

import android.view.View;
import android.widget.EditText;

import com.meltalor.reportandrun.R;

import butterknife.internal.Utils;

public class ProposeFeatureDialogFragment_ViewBinding extends BaseContactDialogFragment_ViewBinding {
  private ProposeFeatureDialogFragment target;

  public ProposeFeatureDialogFragment_ViewBinding(ProposeFeatureDialogFragment target, View source) {
    super(target, source);
    this.target = target;

    // Both are required EditText lookups, so a layout lacking either id fails during binding.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
  }

  @Override
  public void unbind() {
    ProposeFeatureDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;

    super.unbind();
  }
}
