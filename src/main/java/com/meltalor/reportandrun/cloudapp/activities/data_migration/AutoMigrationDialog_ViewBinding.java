/*
 * Connects an AutoMigrationDialog to its inflated view: the five switch fields are looked up as
 * required views, and the choose_reports view gets a debouncing click listener that calls
 * onChooseReportsManually. unbind reverses this, clearing the fields and the listener.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meltalor.reportandrun.R;

public class AutoMigrationDialog_ViewBinding implements Unbinder {
  private AutoMigrationDialog target;

  private View chooseReports;

  public AutoMigrationDialog_ViewBinding(final AutoMigrationDialog target, View source) {
    this.target = target;

    View view;
    target.importUsers = Utils.findRequiredViewAsType(source, R.id.user_switch, "field 'importUsers'", Switch.class);
    target.importCompany = Utils.findRequiredViewAsType(source, R.id.company_switch, "field 'importCompany'", Switch.class);
    target.importReports = Utils.findRequiredViewAsType(source, R.id.reports_switch, "field 'importReports'", Switch.class);
    target.importTemplates = Utils.findRequiredViewAsType(source, R.id.templates_switch, "field 'importTemplates'", Switch.class);
    target.importPDFSettings = Utils.findRequiredViewAsType(source, R.id.pdf_settings_switch, "field 'importPDFSettings'", Switch.class);
    // The description names the method, so a missing view produces an error pointing at the click
    // handler.
    view = Utils.findRequiredView(source, R.id.choose_reports, "method 'onChooseReportsManually'");
    chooseReports = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseReportsManually();
      }
    });
  }

  @Override
  public void unbind() {
    AutoMigrationDialog target = this.target;
    // A second unbind returns here, since the first one cleared the target.
    if (target == null) {
      return;
    }
    this.target = null;

    target.importUsers = null;
    target.importCompany = null;
    target.importReports = null;
    target.importTemplates = null;
    target.importPDFSettings = null;

    // Removing the listener drops its reference to the dialog fragment.
    chooseReports.setOnClickListener(null);
    chooseReports = null;
  }
}
