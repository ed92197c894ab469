/*
 * The third step of the picker chain, showing the items of one report. Its menu's select_report
 * item launches LocalDocumentGenerationWithReturnActivity for the current session through the
 * generated intent builder. A RESULT_OK from that screen is forwarded upward, and this activity
 * finishes.
 */
package com.meltalor.reportandrun.localapp.activities.exportation.picker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.localapp.activities.report_item.AbsReportItemListActivity;

import analytics.AnalyticsEvents;

public class ReportItemListViewerActivity extends AbsReportItemListActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the child's data unchanged keeps the document Uri and read grant intact for
        // the previous step.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Left empty, so the list UI setup that the parent delegates here does nothing in picker mode.
     */
    @Override
    protected void initializeListUi() {
    }

    @Override
    public boolean canAddDescription() {
        // Returning false turns off adding descriptions, so the list stays read-only while
        // picking.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.from("pdf_export", "rep"), null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_session_details_viewer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Until session is set, every menu item falls through to the parent. This means
        // select_report cannot launch generation without a session id.
        if (session == null) {
            return super.onOptionsItemSelected(item);
        }

        if (id == R.id.select_report) {
            ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.to("rep", "pdf"), null);
            // Henson builds the intent through the IntentBuilder, and session_id must be supplied
            // before build.
            startActivityForResult(Henson.with(this)
                    .localDocumentGenerationWithReturn()
                    .session_id(session.id)
                    .build(), 1000);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void bindSelectionCheckBox(Cursor cursor, int position, CheckBox check) {
        // Selection checkboxes are hidden because picking is done through the menu, not by
        // selecting rows.
        check.setVisibility(View.GONE);
    }
}
