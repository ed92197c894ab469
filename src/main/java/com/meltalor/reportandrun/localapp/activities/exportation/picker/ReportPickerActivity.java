/*
 * The second step of the picker chain, listing sessions. Tapping a session opens
 * ReportItemListViewerActivity with its id for a result. A RESULT_OK is passed back unchanged, and
 * this activity finishes.
 */
package com.meltalor.reportandrun.localapp.activities.exportation.picker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.localapp.activities.report.SessionListActivity;

import analytics.AnalyticsEvents;

public class ReportPickerActivity extends SessionListActivity {

    @Override
    public void bindCheckBox(CheckBox check, Cursor cursor, int position) {
        // Hides the row checkboxes so the shared session list cannot be multi-selected in picker
        // mode.
        check.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.from("pdf_export", "loc"), null);
    }

    @Override
    public void onSessionClicked(long id) {
        ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.to("rep"), null);
        Intent intent = new Intent(this, ReportItemListViewerActivity.class);
        // The session id goes in under "_id" for the item viewer to load.
        intent.putExtra("_id", id);
        startActivityForResult(intent, 1000);
    }
}
