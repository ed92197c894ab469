/*
 * Binds the contact-us dialog's category title, spinner and message on top of the base bindings,
 * and clears them on unbind. The constructor calls the base constructor first, so the shared
 * fields are set before these. unbind clears these fields first and then delegates to the base,
 * which clears the rest.
 */
package com.meltalor.reportandrun.common.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltalor.reportandrun.R;

import butterknife.internal.Utils;

public class ContactUsDialogFragment_ViewBinding extends BaseContactDialogFragment_ViewBinding {
  /**
   * Kept apart from the base's target so that unbind can check and clear this class's own fields.
   */
  private ContactUsDialogFragment target;

  public ContactUsDialogFragment_ViewBinding(ContactUsDialogFragment target, View source) {
    super(target, source);
    this.target = target;

    target.categoryTitle = Utils.findRequiredViewAsType(source, R.id.category_title, "field 'categoryTitle'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", Spinner.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", EditText.class);
  }

  @Override
  public void unbind() {
    ContactUsDialogFragment target = this.target;
    // A second unbind fails here, before reaching the base.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTitle = null;
    target.category = null;
    target.message = null;

    super.unbind();
  }
}
