/*
 * Reuses the report group picker as the last step of importing reports into the cloud. When a
 * group is selected, a confirmation dialog appears, and accepting opens the sessions import screen
 * for container type ReportGroup with the injected ids, the inherited space_id and the group's
 * short title. A RESULT_OK from that screen under request code 10000 is passed back as this
 * activity's own result before it finishes, so the pickers that opened it close too.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.picker.ReportGroupPickerActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;

public class ImportSessionPickReportGroupActivity extends ReportGroupPickerActivity {

  /**
   * Required ids injected from the "id" extra; the click listener's own id parameter shadows it,
   * hence this.id.
   */
  long[] id;

  private void startImport(DialogInterface dialog, int id) {
    // reportGroup and space_id are inherited from ReportGroupPickerActivity and must already be
    // set when the user accepts.
    Intent intent =
        Henson.with(this)
            .sessionsImportSession()
            .containerType(Report.Container.ReportGroup)
            .withIds(this.id)
            .withImportOnOpen(true)
            .withSpaceId(space_id)
            .withTitle(reportGroup.short_title)
            .build();
    // 10000 is the request code onActivityResult matches.
    startActivityForResult(intent, 10000);
  }

  @Override
  protected void bindItem(Report report, int position) {
    // intentionally blank
  }

  @Override
  protected void returnSelectedGroup() {
    // Cancelling only closes the dialog because the negative listener is null.
    new AlertDialog.Builder(ImportSessionPickReportGroupActivity.this)
        .setTitle("Confirm import")
        .setMessage("Are you sure you want to import these reports into the cloud")
        .setPositiveButton(R.string.accept, this::startImport)
        .setNegativeButton(R.string.cancel, null)
        .create()
        .show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
      // Setting RESULT_OK before finishing lets the opening picker's onActivityResult see success
      // and finish in turn.
      setResult(Activity.RESULT_OK);
      finish();
    }
  }
}
