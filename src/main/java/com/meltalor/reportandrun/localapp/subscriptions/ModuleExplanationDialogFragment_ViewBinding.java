/*
 * Binds the pager field and the okay button's debounced click to onOkay on the dialog, and undoes
 * both in unbind, which throws if called twice.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class ModuleExplanationDialogFragment_ViewBinding implements Unbinder {
  private ModuleExplanationDialogFragment target;

  /**
   * Held only so unbind can detach its listener.
   */
  private View okayButtonView;

  public ModuleExplanationDialogFragment_ViewBinding(ModuleExplanationDialogFragment target,
      View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.okay_button, "method 'onOkay'");
    okayButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onOkay();
      }
    });
  }

  @Override
  public void unbind() {
    ModuleExplanationDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a second unbind hit the already-cleared check.
    this.target = null;

    target.viewPager = null;

    okayButtonView.setOnClickListener(null);
    okayButtonView = null;
  }
}
