/*
 * The first step of the report picker chain, listing report groups. Choosing a group opens
 * ReportPickerActivity for a result. Any RESULT_OK coming back is forwarded unchanged as this
 * activity's own result, and the activity finishes. This passes the generated document up the
 * chain to whoever started the picker.
 */
package com.meltalor.reportandrun.localapp.activities.exportation.picker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.localapp.activities.report_group.AbstractReportGroupListActivity;

import analytics.AnalyticsEvents;

public class ReportGroupPickerActivity extends AbstractReportGroupListActivity {

    @Override
    public String getScreenName() {
        return "com.meltalor.reportandrun.localapp.activities.exportation.picker.ReportGroupPickerActivity";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked. A cancelled or failed child result leaves this screen
        // open so the user can pick again.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The updating_db and first_step views from the shared list layout are hidden in picker
        // mode.
        findViewById(R.id.updating_db).setVisibility(View.GONE);
        findViewById(R.id.first_step).setVisibility(View.GONE);
        ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.from("pdf_export"), null);
    }

    @Override
    public void openReport(String group) {
        ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.to("loc"), null);
        Intent reports = new Intent(this, ReportPickerActivity.class);
        // The chosen group is passed under "location", which is the key the next picker reads.
        reports.putExtra("location", group);
        startActivityForResult(reports, 1000);
    }
}
