/*
 * Member list step in the image import navigation: picking a member either ends the flow with that
 * member's scope or opens the next picker for the member's scope type. lastActivity, injected by
 * Dart in onCreate, names the activity class where selection should stop, and each next picker
 * receives the same value. Every child is started with request code 10000 and passes a RESULT_OK
 * result back up before finishing, so the chosen resource id travels back to the first caller.
 */
package com.meltalor.reportandrun.cloudapp.activities.image_import;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.members.MemberListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;

import io.reactivex.Maybe;

import app.util.JsonUtils;

public class ImageImportMemberPickerActivity extends MemberListActivity {
    String lastActivity;

    private boolean isLastActivity() {
        // True when this class is the one named as the stopping point. For example, lastActivity
        // equal to this class's full name makes selection return here instead of going deeper.
        return getClass().getName().equals(lastActivity);
    }
    protected void onDataEmpty() {

    }

    @Override
    protected void P4(Member member) {
        // At the stopping point the member's scope id is returned and no other screen opens.
        if (finishWithResult(SharedResourceIdHelpers.scopeId(member))) return;
        Intent intent = null;
        switch (member.scope_type) {
            // Space members open the space picker and report group members open the report group
            // picker, both rooted at the member's scope id; withinGroup is false for the space and
            // true for the group.
            case Space:
                intent = Henson.with(this).imageImportSpacePicker().containerId(SharedResourceIdHelpers.scopeId(member))
                        .lastActivity(lastActivity).resourceId(SharedResourceIdHelpers.scopeId(member))
                        .spaceId(member.space_id)
                        .withinGroup(false).title(this.title)
                        .membershipString(JsonUtils.toJson(member)).build();
                break;
            case ReportGroup:
                intent = Henson.with(this).imageImportReportGroupPicker().containerId(SharedResourceIdHelpers.scopeId(member))
                        .lastActivity(lastActivity).resourceId(SharedResourceIdHelpers.scopeId(member))
                        .spaceId(member.space_id)
                        .withinGroup(true).title(this.title)
                        .membershipString(JsonUtils.toJson(member)).build();
                break;
            case Report:
                // Report members open the report viewer with the report's remote id as both
                // container and report id. Report item group members put the id only in the
                // container and pass no report id.
                intent = Henson.with(this).imageImportReportViewerAndPicker().containerId(SharedResourceId.remoteId(member.scope_id))
                        .container(ReportItem.Container.Report)
                        .lastActivity(lastActivity).reportId(SharedResourceId.remoteId(member.scope_id))
                        .resourceId(SharedResourceId.noId()).spaceId(member.space_id)
                        .title(title).membershipString(JsonUtils.toJson(member)).build();
                break;
            case ReportItemGroup:
                intent = Henson.with(this).imageImportReportViewerAndPicker().containerId(SharedResourceId.remoteId(member.scope_id))
                        .container(ReportItem.Container.ReportItemGroup).lastActivity(lastActivity)
                        .reportId(SharedResourceId.noId()).resourceId(SharedResourceId.noId()).spaceId(member.space_id)
                        .title(title).membershipString(JsonUtils.toJson(member)).build();
                break;
        }
        // onActivityResult checks request code 10000 to forward the child's result.
        startActivityForResult(intent, 10000);
    }

    protected boolean finishWithResult(SharedResourceId containerId) {
        // Not the stopping point, so this returns false and the caller keeps navigating.
        if (!isLastActivity()) return false;

        Intent resultIntent = new Intent();
        // The chosen id goes back under "resource_id"; this screen adds no space id, unlike the
        // report group picker.
        resultIntent.putExtra("resource_id", containerId);
        setResult(RESULT_OK, resultIntent);
        finish();
        return true;
    }
    protected boolean selectContainer() {
        return finishWithResult(this.containerId);
    }

    @Override
    protected Maybe<CharSequence> getSearchQueryStream() {
        // The screen title is used as the fixed search query.
        return Maybe.just(title);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful child result is passed on unchanged and this screen closes, so results
        // unwind through every picker in the chain.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        } else super.onActivityResult(requestCode, resultCode, data);
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // lastActivity stays null until this injection runs after super.onCreate.
        Dart.inject(this);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // The select action appears only at the stopping point, where choosing the current
        // container is allowed.
        if (isLastActivity()) getMenuInflater().inflate(R.menu.menu_selection, menu);
        return true;
    }
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (isLastActivity() && item.getItemId() == R.id.select) {
            // Returns the container this screen was opened with.
            selectContainer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
