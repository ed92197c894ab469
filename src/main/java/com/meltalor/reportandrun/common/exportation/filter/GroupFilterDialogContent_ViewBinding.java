/*
 * Fills the dialog body's view fields by id and wires both radio buttons' check changes to
 * onCheckChanged. It also connects the select-all and select-none buttons to their click handlers.
 * The wired views are kept so unbind can detach every listener and clear every field.
 * ButterKnife.bind in initViews creates it, so all these ids must exist in the inflated layout.
 */
package com.meltalor.reportandrun.common.exportation.filter;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class GroupFilterDialogContent_ViewBinding implements Unbinder {
  private GroupFilterDialogContent target;

  private View standardRadioView;

  private View groupedRadioView;

  private View selectAllView;

  private View selectNoneView;

  public GroupFilterDialogContent_ViewBinding(final GroupFilterDialogContent target, View source) {
    this.target = target;

    View view;
    // findRequiredView lookups throw when the id is absent from the layout, and the AsType and
    // castView variants also throw when the view has the wrong class; the quoted text names the
    // field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.standard_report_radio, "field 'standardReportRadioButton' and method 'onCheckChanged'");
    target.standardReportRadioButton = Utils.castView(view, R.id.standard_report_radio, "field 'standardReportRadioButton'", RadioButton.class);
    standardRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Fires on both checking and unchecking; the new checked value p1 is dropped, and
        // onCheckChanged reads the buttons' states itself.
        target.onCheckChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckChanged", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.grouped_report_radio, "field 'groupedReportRadioButton' and method 'onCheckChanged'");
    target.groupedReportRadioButton = Utils.castView(view, R.id.grouped_report_radio, "field 'groupedReportRadioButton'", RadioButton.class);
    groupedRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onCheckChanged", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.select_all, "method 'onSelectAll'");
    selectAllView = view;
    // Debounced clicks: a repeat tap before the posted re-enable runs is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAll(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_none, "method 'onSelectNone'");
    selectNoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectNone(p0);
      }
    });
    // The list holds select_all, select_none and group_list in that order, skipping nulls;
    // group_list is the same RecyclerView as the recyclerView field.
    target.groupedReportViews = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.select_all, "field 'groupedReportViews'"), Utils.findRequiredView(source, R.id.select_none, "field 'groupedReportViews'"), Utils.findRequiredView(source, R.id.group_list, "field 'groupedReportViews'"));
  }

  @Override
  public void unbind() {
    GroupFilterDialogContent target = this.target;
    // Calling unbind twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields and the listeners below leaves no link between the binding, the
    // target and the views.
    target.recyclerView = null;
    target.standardReportRadioButton = null;
    target.groupedReportRadioButton = null;
    target.groupedReportViews = null;

    ((CompoundButton) this.standardRadioView).setOnCheckedChangeListener(null);
    this.standardRadioView = null;
    ((CompoundButton) this.groupedRadioView).setOnCheckedChangeListener(null);
    this.groupedRadioView = null;
    this.selectAllView.setOnClickListener(null);
    this.selectAllView = null;
    this.selectNoneView.setOnClickListener(null);
    this.selectNoneView = null;
  }
}
