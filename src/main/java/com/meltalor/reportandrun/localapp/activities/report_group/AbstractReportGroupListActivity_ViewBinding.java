/*
 * Finds the report limit banner in the given view and stores it in the activity's field, then
 * clears that field on unbind; unbind works once and throws on a second call.
 */
package com.meltalor.reportandrun.localapp.activities.report_group;

import android.view.View;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.localapp.subscriptions.ReportLimitBanner;

import butterknife.internal.Utils;

public class AbstractReportGroupListActivity_ViewBinding implements Unbinder {
  private AbstractReportGroupListActivity target;

  public AbstractReportGroupListActivity_ViewBinding(AbstractReportGroupListActivity target,
      View source) {
    this.target = target;

    target.reportLimit = Utils.findRequiredViewAsType(source, R.id.report_limit, "field 'reportLimit'", ReportLimitBanner.class);
  }

  @Override
  public void unbind() {
    AbstractReportGroupListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated unbind hit the exception above.
    this.target = null;

    target.reportLimit = null;
  }
}
