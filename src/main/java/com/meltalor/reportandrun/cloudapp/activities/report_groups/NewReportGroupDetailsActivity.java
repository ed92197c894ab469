package com.meltalor.reportandrun.cloudapp.activities.report_groups;

import android.view.Menu;
import android.view.MenuItem;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Creates a report group in the container given by containerId: a report group when withinGroup
 * is true, otherwise the space. The screen closes once the group is created.
 */
public class NewReportGroupDetailsActivity extends ReportGroupDetailsActivity {

    public boolean withinGroup;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_repcloud_save_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            ReportGroup group = buildModel();
            group.space_id = space_id;
            group.ungrouped_report_group = !withinGroup;
            group.parent_group_id = withinGroup ? containerId.getRemoteId() : null;
            group.parent_group_local_id = withinGroup ? containerId.getLocalId() : null;
            Class<? extends BaseRepCloudModel> containerClass = withinGroup ? ReportGroup.class : Space.class;
            showProgress(getString(R.string.creating));
            RepCloudAccount.getCurrent().getSharedRepository()
                    .create(containerClass, containerId, group)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onGroupCreated, this::handleError);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onGroupCreated(ReportGroup group) {
        hideProgress();
        autoPushIfEnabled();
        finish();
    }
}
