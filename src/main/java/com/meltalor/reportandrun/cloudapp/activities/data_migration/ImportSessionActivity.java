/*
 * Lets the user choose the destination for the reports whose ids arrive in id. Only Space and
 * ReportGroup memberships are listed, and for the given member it opens the matching picker, the
 * space picker or the report group picker, handing on the ids, the membership string and the
 * container. Those pickers pass RESULT_OK back when an import succeeds. On RESULT_OK under request
 * code 10000 this activity finishes, so the whole chain of pickers closes.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.cloudapp.activities.picker.MemberPickerActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;

public class ImportSessionActivity extends MemberPickerActivity {

  /**
   * Required ids injected from the "id" extra; forwarded unchanged to whichever picker is opened.
   */
  long[] id;

  /**
   * Keeps order and returns a new list; for scopes [Space, ReportGroup, Space] all three pass. Any
   * other scope type is dropped, which is why bindItem only needs two branches.
   */
  private static List<Member> filterPickableMembers(List<Member> members) throws Exception {
    List<Member> filtered = new ArrayList<>();
    for (Member member : members) {
      if (member.scope_type == Member.ScopeType.Space
          || member.scope_type == Member.ScopeType.ReportGroup) {
        filtered.add(member);
      }
    }
    return filtered;
  }

  @Override
  protected boolean allowsNoSelection() {
    return false;
  }

  @Override
  protected void bindItem(Member item, int position) {
    // Stays null only for a scope type that filterPickableMembers already removes from the loaded
    // list.
    Intent intent = null;
    if (item.scope_type == Member.ScopeType.Space) {
      // For a Space member, scope_id serves as both the container id and the space id, and
      // withinGroup is false because no group has been chosen yet.
      intent =
          Henson.with(this)
              .importSessionPickSpace()
              .canPick(true)
              .withContainerId(SharedResourceId.remoteId(item.scope_id))
              .withIds(this.id)
              .withResourceId(SharedResourceId.noId())
              .withSpaceId(item.scope_id)
              .withWithinGroup(false)
              .withMembershipString(this.membershipString)
              .build();
    } else if (item.scope_type == Member.ScopeType.ReportGroup) {
      // For a ReportGroup member, scope_id is the group and so the container, while the space id
      // comes from the member's space_id; the container type tells the picker it is browsing
      // inside a group.
      intent =
          Henson.with(this)
              .importSessionPickReportGroup()
              .canPick(true)
              .withContainerId(SharedResourceId.remoteId(item.scope_id))
              .withContainerType(Report.Container.ReportGroup)
              .withIds(this.id)
              .withResourceId(SharedResourceId.noId())
              .withSpaceId(item.space_id)
              .withMembershipString(this.membershipString)
              .build();
    }
    // Both branches use request code 10000, the code onActivityResult checks before finishing.
    startActivityForResult(intent, 10000);
  }

  @Override
  protected Flowable<List<Member>> loadItems() {
    // The filter is applied to each list the parent's stream emits.
    return super.loadItems().map(ImportSessionActivity::filterPickableMembers);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning false keeps the options menu from being shown.
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled or failed picker leaves this screen open for another choice.
    if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
      finish();
    }
  }
}
