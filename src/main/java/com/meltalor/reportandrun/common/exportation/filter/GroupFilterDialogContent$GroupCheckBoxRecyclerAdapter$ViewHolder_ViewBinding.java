/*
 * Routes clicks on a group row's view to its ViewHolder's onClick, and unbind detaches that
 * listener again.
 */
package com.meltalor.reportandrun.common.exportation.filter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

public class GroupFilterDialogContent$GroupCheckBoxRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupFilterDialogContent.GroupCheckBoxRecyclerAdapter.ViewHolder target;

  private View view;

  public GroupFilterDialogContent$GroupCheckBoxRecyclerAdapter$ViewHolder_ViewBinding(final GroupFilterDialogContent.GroupCheckBoxRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = source;
    this.view = view;
    // The debouncing listener ignores further clicks until its posted re-enable runs, so a quick
    // double tap toggles the row once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks the binding as already cleared, so a second unbind throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    this.view.setOnClickListener(null);
    this.view = null;
  }
}
