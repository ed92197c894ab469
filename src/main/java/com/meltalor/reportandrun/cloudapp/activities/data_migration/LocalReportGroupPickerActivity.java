/*
 * Reuses the local report group list as the entry point for moving local reports into a cloud
 * space. On creation it sets the title, injects the target spaceId and shows the duplication
 * warning dialog. Opening a report then starts the sessions import location screen for that
 * report's guid and the space's remote id, with import on open off.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.os.Bundle;
import android.view.Menu;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.localapp.activities.report_group.ReportGroupListActivity;

import app.util.DialogUtils;

public class LocalReportGroupPickerActivity extends ReportGroupListActivity {

  SharedResourceId spaceId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("Import into cloud");
    // spaceId is only set here, after super.onCreate, so openReport depends on this call having
    // run first.
    Dart.inject(this);

    // The dialog is shown on every creation of this activity, including after a configuration
    // change.
    DialogUtils.showMessageDialog(
        this,
        getString(R.string.delete_confirmation_dialog_title),
        getString(R.string.report_migration_duplication_warning));
  }

  @Override
  public void openReport(String guid) {
    // The guid is used as the import location, and importOnOpen false leaves the import to the
    // user on the next screen.
    startActivity(
        Henson.with(this)
            .sessionsImportLocation()
            .importOnOpen(false)
            .withLocation(guid)
            .withSpaceId(spaceId.getRemoteId())
            .build());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning false keeps the inherited options menu from being shown.
    return false;
  }
}
