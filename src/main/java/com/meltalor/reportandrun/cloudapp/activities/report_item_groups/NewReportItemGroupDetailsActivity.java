/*
 * Creation screen for a report item group. Saving builds the model from the shared form, links it
 * to the parent report and space, and creates it through the shared repository off the main
 * thread. On success it opens the item list of the new group and closes itself; failures go to the
 * base error handler.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_item_groups;

import android.view.Menu;
import android.view.MenuItem;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

public class NewReportItemGroupDetailsActivity extends ReportItemGroupDetailsActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_repcloud_save_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                ReportItemGroup group = buildModel();
                // Both the remote and the local id of the parent report are copied, so the group
                // is linked to the report through either id.
                group.report_id = containerId.getRemoteId();
                group.report_local_id = containerId.getLocalId();
                group.space_id = space_id;
                showProgress(getString(R.string.creating));
                // Work runs on the io scheduler and the result arrives on the main thread, because
                // the success callback starts an activity and finishes this one.
                RepCloudAccount.getCurrent().getSharedRepository()
                        .create(Report.class, containerId, group)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::openCreatedGroupDetails,
                                this::handleError);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void openCreatedGroupDetails(ReportItemGroup group) throws Exception {
        startActivity(
                Henson.with(this)
                        .reportItemList()
                    .containerId(group.getSharedResourceId())
                    .withContainer(ReportItem.Container.ReportItemGroup)
                    .withReportId(SharedResourceIdHelpers.reportId(group))
                    .withResourceId(SharedResourceId.noId())
                    .withSpaceId(space_id)
                    .withTitle(group.short_title)
                    .withMembershipString(membershipString)
                    .build());
        // Closing the form after launching the list means Back does not return to the already
        // saved creation screen.
        finish();
    }
}
