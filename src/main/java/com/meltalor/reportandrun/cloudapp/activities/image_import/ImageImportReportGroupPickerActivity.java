/*
 * Report group list step in the image import flow. Tapping a group either returns that group
 * together with the space id, when this class is the named stopping point, or opens a deeper
 * picker. The select menu lets the user return the current container instead. Children are started
 * with request code 10000, and a successful result is forwarded upward unchanged so the pick
 * reaches the first caller; lastActivity, membershipString, space_id and title are passed down to
 * keep the chain consistent.
 */
package com.meltalor.reportandrun.cloudapp.activities.image_import;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.report_groups.ReportGroupListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Maybe;

public class ImageImportReportGroupPickerActivity extends ReportGroupListActivity {
    String lastActivity;

    private boolean isLastActivity() {
        return getClass().getName().equals(lastActivity);
    }
    protected boolean selectContainer() {
        return finishWithResult(this.containerId);
    }
    @Override
    protected boolean hasItems(List<ReportGroup> groups) {
        // Returns true whatever the list holds, including an empty one.
        return true;
    }

    @Override
    protected Maybe<CharSequence> getSearchQueryStream() {
        return Maybe.just(title);
    }

    @Override
    protected void bindItem(ReportGroup item, int id) {
        // At the stopping point the tapped group is returned and no further picker opens.
        if (finishWithResult(item.getSharedResourceId())) return;
        if (item == getAllReportsGroup()) { //starts the report list activity inside of the current group
            // Keeps this screen's containerId, so the report picker lists the reports of the
            // current group.
            startActivityForResult(Henson.with(this).imageImportReportPicker().containerId(containerId)
                    .container(Report.Container.ReportGroup)
                    .lastActivity(lastActivity).resourceId(SharedResourceId.noId()).spaceId(space_id)
                    .title(title).membershipString(membershipString)
                    .build(), 10000);
        } else { //starts a sub-activity inside the folder represented by the selected item
            // The tapped group becomes the new container, and its short_title becomes the next
            // screen's title.
            startActivityForResult(Henson.with(this).imageImportReportGroupPicker()
                    .containerId(item.getSharedResourceId())
                    .lastActivity(lastActivity).resourceId(SharedResourceId.noId()).spaceId(space_id).withinGroup(true)
                    .title(item.short_title).membershipString(membershipString).build(), 10000);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the child's successful pick and closes this screen, unwinding the chain.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        } else super.onActivityResult(requestCode, resultCode, data);
    }
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // The select menu is shown only at the stopping point.
        if (isLastActivity()) getMenuInflater().inflate(R.menu.menu_selection, menu);
        return true;
    }
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (isLastActivity() && item.getItemId() == R.id.select) {
            selectContainer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected boolean finishWithResult(SharedResourceId groupId) {
        if (!isLastActivity()) return false;

        Intent resultIntent = new Intent();
        resultIntent.putExtra("resource_id", groupId);
        // Adds space_id next to "resource_id" in the result.
        resultIntent.putExtra("space_id", space_id);
        setResult(RESULT_OK, resultIntent);
        finish();
        return true;
    }
}
