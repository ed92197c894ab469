/*
 * Attaches AskOpinionStepFragment's six view fields to the views of an inflated layout and
 * detaches them again; ButterKnife.bind in that fragment finds this class by the fragment's class
 * name.
 */
package com.meltalor.reportandrun.common.feedbacker.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.views.SelectableImageView;

public class AskOpinionStepFragment_ViewBinding implements Unbinder {
  private AskOpinionStepFragment target;

  /**
   * Each lookup throws an exception naming the field when its id is missing from the layout or
   * belongs to another view type, so a layout change breaks binding instead of leaving a null
   * field.
   */
  public AskOpinionStepFragment_ViewBinding(AskOpinionStepFragment target, View source) {
    this.target = target;

    target.prompt = Utils.findRequiredViewAsType(source, R.id.question_prompt, "field 'prompt'", TextView.class);
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageEditText'", EditText.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailEditText'", EditText.class);
    target.negative = Utils.findRequiredViewAsType(source, R.id.negative_sentiment, "field 'negative'", SelectableImageView.class);
    target.neutral = Utils.findRequiredViewAsType(source, R.id.neutral_sentiment, "field 'neutral'", SelectableImageView.class);
    target.positive = Utils.findRequiredViewAsType(source, R.id.positive_sentiment, "field 'positive'", SelectableImageView.class);
  }

  @Override
  public void unbind() {
    // Unbinding works once: target is cleared first, so a second call throws. The fragment's
    // fields are nulled so it no longer references the old views.
    AskOpinionStepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prompt = null;
    target.messageEditText = null;
    target.emailEditText = null;
    target.negative = null;
    target.neutral = null;
    target.positive = null;
  }
}
