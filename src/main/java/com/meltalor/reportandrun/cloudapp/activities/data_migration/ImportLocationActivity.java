/*
 * Lets the user pick a membership into whose space the reports at a given location are imported.
 * It reuses MemberPickerActivity's loading but keeps only Space-scoped members. For the given
 * member it shows a confirmation dialog, and accepting opens the sessions import screen for that
 * location and space with import on open set. A RESULT_OK from that screen under request code
 * 10000 finishes this activity as well.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.picker.MemberPickerActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

public class ImportLocationActivity extends MemberPickerActivity {

  /**
   * Set from the required "location" extra by ImportLocationActivity$$ExtraInjector and passed
   * unchanged to the import screen.
   */
  String location;

  /**
   * Builds a new list in the original order, so an empty input gives an empty list; for scopes
   * [Space, ReportGroup, Space] it returns the first and third members.
   */
  private static List<Member> filterSpaceMembers(List<Member> members) throws Exception {
    List<Member> filtered = new ArrayList<>();
    for (Member member : members) {
      if (member.scope_type == Member.ScopeType.Space) {
        filtered.add(member);
      }
    }
    return filtered;
  }

  /**
   * dialog and id are the click-listener arguments and go unused; only location and
   * member.space_id reach the Intent.
   */
  private void startImport(Member member, DialogInterface dialog, int id) {
    Intent intent =
        Henson.with(this)
            .sessionsImportLocation()
            .importOnOpen(true)
            .withLocation(location)
            .withSpaceId(member.space_id)
            .build();
    // 10000 is the request code onActivityResult matches to finish this screen.
    startActivityForResult(intent, 10000);
  }

  @Override
  protected boolean allowsNoSelection() {
    return false;
  }

  @Override
  protected void bindItem(Member item, int position) {
    // The negative button has a null listener, so cancelling only closes the dialog and nothing is
    // started.
    new AlertDialog.Builder(ImportLocationActivity.this)
        .setTitle("Confirm import")
        .setMessage("Are you sure you want to import these reports into the cloud")
        .setPositiveButton(R.string.accept, ((dialog, id) -> startImport(item, dialog, id)))
        .setNegativeButton(R.string.cancel, null)
        .create()
        .show();
  }

  @Override
  protected Flowable<List<Member>> loadItems() {
    // The filter runs on every list the parent's stream emits, not just the first.
    return super.loadItems().map(ImportLocationActivity::filterSpaceMembers);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning false keeps the options menu from being shown.
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other result, including a cancelled import, leaves this picker open so the user can
    // choose again.
    if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
      finish();
    }
  }
}
