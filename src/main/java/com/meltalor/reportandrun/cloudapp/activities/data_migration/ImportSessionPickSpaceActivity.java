/*
 * Reuses the space picker as a step in importing reports into the cloud. Choosing the space itself
 * shows a confirmation dialog, and accepting opens the sessions import screen for container type
 * Space with the injected ids and no title. For a report group inside the space, bindItem opens
 * the report group import picker for that group instead. Both launches use request code 10000, so
 * a RESULT_OK from either is passed back as this activity's result before it finishes.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.picker.SpacePickerActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class ImportSessionPickSpaceActivity extends SpacePickerActivity {

  /**
   * Required ids injected from the "id" extra; the click listener's id parameter shadows it, hence
   * this.id.
   */
  long[] id;

  private void startImport(DialogInterface dialog, int id) {
    Intent intent =
        Henson.with(this)
            .sessionsImportSession()
            .containerType(Report.Container.Space)
            .withIds(this.id)
            .withImportOnOpen(true)
            .withSpaceId(space_id)
            .withTitle(null)
            .build();
    startActivityForResult(intent, 10000);
  }

  @Override
  protected void bindItem(ReportGroup group, int position) {
    // The group's own shared resource id becomes the container, while space_id stays that of the
    // space being browsed.
    Intent intent =
        Henson.with(this)
            .importSessionPickReportGroup()
            .canPick(true)
            .withContainerId(group.getSharedResourceId())
            .withContainerType(Report.Container.ReportGroup)
            .withIds(this.id)
            .withResourceId(SharedResourceId.noId())
            .withSpaceId(space_id)
            .withMembershipString(membershipString)
            .build();
    startActivityForResult(intent, 10000);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
      // Passing RESULT_OK on lets ImportSessionActivity, which started this screen, finish as
      // well.
      setResult(Activity.RESULT_OK);
      finish();
    }
  }

  @Override
  protected void returnSelectedSpace() {
    // Cancelling only closes the dialog because the negative listener is null.
    new AlertDialog.Builder(ImportSessionPickSpaceActivity.this)
        .setTitle("Confirm import")
        .setMessage("Are you sure you want to import these reports into the cloud")
        .setPositiveButton(R.string.accept, this::startImport)
        .setNegativeButton(R.string.cancel, null)
        .create()
        .show();
  }
}
