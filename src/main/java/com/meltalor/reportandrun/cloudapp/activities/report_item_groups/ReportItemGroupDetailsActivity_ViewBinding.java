/*
 * Binds the group form's two EditText fields on the target after the base class binding has run.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_item_groups;

import android.view.View;
import android.widget.EditText;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity_ViewBinding;

import butterknife.internal.Utils;

public class ReportItemGroupDetailsActivity_ViewBinding
    extends BaseRepCloudActivity_ViewBinding {
  private ReportItemGroupDetailsActivity target;

  public ReportItemGroupDetailsActivity_ViewBinding(ReportItemGroupDetailsActivity target,
      View view) {
    super(target, view);
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or the view is not an EditText, and the
    // quoted field name appears in that error.
    target.title =
        Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", EditText.class);
    target.longTitle =
        Utils.findRequiredViewAsType(view, R.id.long_title, "field 'longTitle'", EditText.class);
  }
}
