/*
 * Finds by id each view the base feedback dialog needs in the inflated layout, assigns it to the
 * fragment's fields, and clears them again on unbind. Subclass bindings extend this class and call
 * both its constructor and its unbind.
 */
package com.meltalor.reportandrun.common.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import butterknife.internal.Utils;

public class BaseContactDialogFragment_ViewBinding implements Unbinder {
  private BaseContactDialogFragment target;

  public BaseContactDialogFragment_ViewBinding(BaseContactDialogFragment target, View source) {
    this.target = target;

    // Each lookup is required and type-checked. A layout that lacks one of these ids, or holds a
    // view of another type, fails here rather than leaving a null field.
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailEditText'", EditText.class);
    target.systemInformation = Utils.findRequiredViewAsType(source, R.id.system_information, "field 'systemInformation'", TextView.class);
    target.thankYou = Utils.findRequiredView(source, R.id.thank_you, "field 'thankYou'");
    target.errorOccurred = Utils.findRequiredView(source, R.id.error_message, "field 'errorOccurred'");
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.survey = Utils.findRequiredView(source, R.id.survey, "field 'survey'");
  }

  @Override
  public void unbind() {
    BaseContactDialogFragment target = this.target;
    // Clearing target first lets unbind run only once; a second call throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;
    target.systemInformation = null;
    target.thankYou = null;
    target.errorOccurred = null;
    target.progressBar = null;
    target.survey = null;
  }
}
