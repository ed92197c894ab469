/*
 * Connects the five view fields of PaperSelectionActivity to views found under a source view, and
 * releases them later. The constructor fails through ButterKnife's required lookups if an id is
 * missing or has the wrong view type. unbind sets every field back to null, so the activity no
 * longer holds the views.
 */
package com.meltalor.reportandrun.common.exportation.settings.output;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class PaperSelectionActivity_ViewBinding implements Unbinder {
  private PaperSelectionActivity target;

  public PaperSelectionActivity_ViewBinding(PaperSelectionActivity target, View source) {
    this.target = target;

    target.forcePortraitCheckbox = Utils.findRequiredViewAsType(source, R.id.should_force_portrait_checkbox, "field 'forcePortraitCheckbox'", CheckBox.class);
    target.paperSizeA4 = Utils.findRequiredViewAsType(source, R.id.paper_size_a4, "field 'paperSizeA4'", RadioButton.class);
    target.paperSizeUSLetter = Utils.findRequiredViewAsType(source, R.id.paper_size_us_letter, "field 'paperSizeUSLetter'", RadioButton.class);
    target.paperSizeUSLegal = Utils.findRequiredViewAsType(source, R.id.paper_size_us_legal, "field 'paperSizeUSLegal'", RadioButton.class);
    target.paperTypeRadioGroup = Utils.findRequiredViewAsType(source, R.id.paper_type_radio_group, "field 'paperTypeRadioGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    PaperSelectionActivity target = this.target;
    // target is cleared before the fields, so a second unbind call is caught here and throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forcePortraitCheckbox = null;
    target.paperSizeA4 = null;
    target.paperSizeUSLetter = null;
    target.paperSizeUSLegal = null;
    target.paperTypeRadioGroup = null;
  }
}
