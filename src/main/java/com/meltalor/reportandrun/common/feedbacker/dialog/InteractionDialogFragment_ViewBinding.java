/*
 * Attaches InteractionDialogFragment's title, complete-step and disable views to an inflated
 * layout and wires the disable view's click to onDisableInteraction; unbind undoes both.
 */
package com.meltalor.reportandrun.common.feedbacker.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class InteractionDialogFragment_ViewBinding implements Unbinder {
  private InteractionDialogFragment target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View disableView;

  public InteractionDialogFragment_ViewBinding(final InteractionDialogFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.completeStepButton = Utils.findRequiredViewAsType(source, R.id.complete_step, "field 'completeStepButton'", TextView.class);
    View view;
    // One lookup serves both the field and the click binding, so a missing id reports both in its
    // message.
    view = Utils.findRequiredView(source, R.id.disable_interaction, "field 'disableInteraction' and method 'onDisableInteraction'");
    target.disableInteraction = Utils.castView(view, R.id.disable_interaction, "field 'disableInteraction'", TextView.class);
    disableView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not disable or dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisableInteraction();
      }
    });
  }

  @Override
  public void unbind() {
    InteractionDialogFragment target = this.target;
    // A second unbind throws. Otherwise the fields are nulled and the click listener is detached,
    // so the old view no longer calls the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.completeStepButton = null;
    target.disableInteraction = null;

    disableView.setOnClickListener(null);
    disableView = null;
  }
}
