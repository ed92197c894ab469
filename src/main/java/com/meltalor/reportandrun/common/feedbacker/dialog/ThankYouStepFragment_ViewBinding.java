/*
 * Binds ThankYouStepFragment's thankYouTitle to the thank_you view that the fragment fades out.
 * unbind clears the field, and a second call throws IllegalStateException.
 */
package com.meltalor.reportandrun.common.feedbacker.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

@SuppressWarnings("ConstantConditions")
public class ThankYouStepFragment_ViewBinding implements Unbinder {
  private ThankYouStepFragment target;

  public ThankYouStepFragment_ViewBinding(ThankYouStepFragment target, View source) {
    this.target = target;

    // Required lookup: binding fails at once if the layout lacks this id.
    target.thankYouTitle = Utils.findRequiredView(source, R.id.thank_you, "field 'thankYouTitle'");
  }

  @Override
  public void unbind() {
    ThankYouStepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thankYouTitle = null;
  }
}
