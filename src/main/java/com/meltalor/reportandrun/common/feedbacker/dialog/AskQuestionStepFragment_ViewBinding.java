/*
 * Binds and releases AskQuestionStepFragment's question field.
 */
package com.meltalor.reportandrun.common.feedbacker.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class AskQuestionStepFragment_ViewBinding implements Unbinder {
  private AskQuestionStepFragment target;

  public AskQuestionStepFragment_ViewBinding(AskQuestionStepFragment target, View source) {
    this.target = target;

    // Throws with a message naming the field if the layout has no TextView with this id.
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TextView.class);
  }

  @Override
  public void unbind() {
    AskQuestionStepFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.question = null;
  }
}
