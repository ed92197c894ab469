/*
 * Connects ReportSettingsActivity to its layout. The constructor looks up the date format TextView
 * and five clickable rows, and gives each row a DebouncedClickListener that calls the matching
 * activity method. Each row view is kept in a field so unbind can detach its listener. unbind then
 * clears every reference, and it throws if it is called a second time.
 */
package com.meltalor.reportandrun.localapp.activities.exportation.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class ReportSettingsActivity_ViewBinding implements Unbinder {
  private ReportSettingsActivity target;

  /**
   * The five view fields exist only so unbind can remove the listeners set in the constructor.
   */
  private View sizeLabel;

  private View fieldLabel;

  private View translateLabel;

  private View paperLabel;

  private View dateFormat;

  public ReportSettingsActivity_ViewBinding(final ReportSettingsActivity target, View source) {
    this.target = target;

    // Each lookup below uses a required-view call, which fails at bind time if the layout lacks
    // the id.
    target.dateFormatDisplay = Utils.findRequiredViewAsType(source, R.id.pdf_date_format_display, "field 'dateFormatDisplay'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pdf_size_label, "method 'showSizeActivity'");
    sizeLabel = view;
    // Each listener only forwards the clicked view to the activity method named in its lookup
    // message.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.showSizeActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdf_field_label, "method 'showFieldVisibilityActivity'");
    fieldLabel = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.showFieldVisibilityActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdf_translate_label, "method 'showTranslateLabel'");
    translateLabel = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.showTranslateLabel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdf_paper_label, "method 'showOutputPageActivity'");
    paperLabel = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.showOutputPageActivity(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdf_date_format, "method 'showDateFormat'");
    dateFormat = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.showDateFormat(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy of target is kept so it can still be used after the field is set to null.
    ReportSettingsActivity target = this.target;
    // A null target marks bindings that were already cleared, so a second unbind throws instead of
    // failing on the nulled fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateFormatDisplay = null;

    // Listeners are removed before each reference is dropped, so the views no longer point back to
    // the activity's methods.
    sizeLabel.setOnClickListener(null);
    sizeLabel = null;
    fieldLabel.setOnClickListener(null);
    fieldLabel = null;
    translateLabel.setOnClickListener(null);
    translateLabel = null;
    paperLabel.setOnClickListener(null);
    paperLabel = null;
    dateFormat.setOnClickListener(null);
    dateFormat = null;
  }
}
