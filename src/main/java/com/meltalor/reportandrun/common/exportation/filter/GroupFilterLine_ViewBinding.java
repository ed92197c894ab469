/*
 * Finds the label, filter button and progress bar by id for GroupFilterLine and sends button
 * clicks to filterByGroup. unbind detaches the click listener and clears those fields.
 */
package com.meltalor.reportandrun.common.exportation.filter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class GroupFilterLine_ViewBinding implements Unbinder {
  private GroupFilterLine target;

  private View groupFilterButtonView;

  public GroupFilterLine_ViewBinding(final GroupFilterLine target, View source) {
    this.target = target;

    View view;
    target.groupLabel = Utils.findRequiredViewAsType(source, R.id.group_label, "field 'groupLabel'", TextView.class);
    // The button is kept here as well as on the target, so unbind can remove its listener after
    // the target's field is cleared.
    target.groupFilterButton = view = Utils.findRequiredView(source, R.id.group_filter_button, "field 'groupFilterButton' and method 'filterByGroup'");
    groupFilterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterByGroup(p0);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    GroupFilterLine target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupLabel = null;
    target.groupFilterButton = null;
    target.progressBar = null;

    this.groupFilterButtonView.setOnClickListener(null);
    this.groupFilterButtonView = null;
  }
}
