package com.meltalor.reportandrun.cloudapp.activities.reports;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity_ViewBinding;

import butterknife.internal.Utils;

public class ReportDetailsActivity_ViewBinding extends BaseRepCloudActivity_ViewBinding {
  private ReportDetailsActivity target;

  public ReportDetailsActivity_ViewBinding(ReportDetailsActivity target, View source) {
    super(target, source);
    this.target = target;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.longTitle = Utils.findRequiredViewAsType(source, R.id.long_title, "field 'longTitle'", EditText.class);
    target.enabledGroups = Utils.findRequiredViewAsType(source, R.id.enabled_groups, "field 'enabledGroups'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ReportDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.longTitle = null;
    target.enabledGroups = null;

    super.unbind();
  }
}
