package com.meltalor.reportandrun.cloudapp.activities.report_groups;

import android.view.View;
import android.widget.EditText;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity_ViewBinding;

import butterknife.internal.Utils;

public class ReportGroupDetailsActivity_ViewBinding extends BaseRepCloudActivity_ViewBinding {
  private ReportGroupDetailsActivity target;

  public ReportGroupDetailsActivity_ViewBinding(ReportGroupDetailsActivity target, View source) {
    super(target, source);
    this.target = target;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.longTitle = Utils.findRequiredViewAsType(source, R.id.long_title, "field 'longTitle'", EditText.class);
  }

  @Override
  public void unbind() {
    ReportGroupDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.longTitle = null;

    super.unbind();
  }
}
