/*
 * Connects four views of the report settings layout to the activity's click handlers. The
 * constructor first lets the base binding bind its own views. Then, for each id, it looks up the
 * view, keeps it in a field and installs a listener that forwards the clicked view to the matching
 * activity method.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation.settings;

import android.view.View;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReportSettingsRepCloudActivity_ViewBinding extends BaseRepCloudActivity_ViewBinding {
  private ReportSettingsRepCloudActivity target;

  private View translateLabelView;

  private View fieldLabelView;

  private View sizeLabelView;

  private View paperLabelView;

  public ReportSettingsRepCloudActivity_ViewBinding(ReportSettingsRepCloudActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the handler in that failure message.
    view = Utils.findRequiredView(source, R.id.pdf_translate_label, "method 'showTranslateLabel'");
    translateLabelView = view;
    // The debouncing listener drops further clicks until a reset posted to the main thread runs,
    // so a quick double tap cannot start a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTranslateLabel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdf_field_label, "method 'showFieldVisibilityActivity'");
    fieldLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFieldVisibilityActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdf_size_label, "method 'showSizeActivity'");
    sizeLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSizeActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdf_paper_label, "method 'showOutputPageActivity'");
    paperLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOutputPageActivity(p0);
      }
    });
  }
}
