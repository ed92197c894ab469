package com.meltalor.reportandrun.cloudapp.activities.reports;

import android.view.Menu;
import android.view.MenuItem;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Creates a report in the container given by containerId and container (a space or a report
 * group), then replaces this form with the new report's item list.
 */
public class NewReportDetailsActivity extends ReportDetailsActivity {

    public Report.Container container;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_repcloud_save_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            Report report = buildModel();
            report.space_id = space_id;
            report.user_id = RepCloudAccount.getCurrentUserId();
            report.ungrouped_report = container == Report.Container.Space;
            if (container == Report.Container.ReportGroup) {
                report.report_group_id = containerId.getRemoteId();
                report.report_group_local_id = containerId.getLocalId();
            }
            showProgress(getString(R.string.creating));
            addDisposable(RepCloudAccount.getCurrent().getSharedRepository()
                    .create(container.toModelClass(), containerId, report)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::openCreatedReport, this::handleError));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openCreatedReport(Report report) {
        hideProgress();
        autoPushIfEnabled();
        startActivity(Henson.with(this)
                .reportItemList()
                .containerId(report.getSharedResourceId())
                .containerType(ReportItem.Container.Report)
                .reportId(report.getSharedResourceId())
                .resourceId(SharedResourceId.noId())
                .spaceId(space_id)
                .title(report.short_title)
                .membershipString(membershipString)
                .build());
        finish();
    }
}
