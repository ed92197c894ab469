/*
 * A document-generation screen that hands the finished document back to its caller instead of
 * letting the user view or share it. When the select_report menu item is chosen and generation has
 * completed, it returns a readable content Uri and MIME type with RESULT_OK and finishes.
 */
package com.meltalor.reportandrun.localapp.activities.exportation.picker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.localapp.activities.exportation.LocalDocumentGenerationActivity;

import base.BaseActivity;

import analytics.AnalyticsEvents;

public class LocalDocumentGenerationWithReturnActivity extends LocalDocumentGenerationActivity {

    @BindView(R.id.view_button)
    protected Button viewButton;

    @BindView(R.id.share_button)
    protected Button shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited view and share buttons are hidden because the result is returned through
        // the menu item instead.
        shareButton.setVisibility(View.GONE);
        viewButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_session_details_viewer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.select_report) {
            // Returning requires three things: no generation running, a non-null result, and a
            // complete result. Otherwise the tap is consumed and the activity stays open.
            if (!getViewModel().isGenerating() && getViewModel().getResult() != null && getViewModel().getResult().isComplete()) {
                Uri shareUri = BaseActivity.getShareableUri(this, getDocumentFile());
                final Intent data = new Intent();
                data.setDataAndType(shareUri, getViewModel().getResult().getDocumentType().mimeType);
                // The read grant lets the receiving activity open the shared Uri without holding
                // storage permission itself.
                data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                setResult(RESULT_OK, data);
                ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.event("pdf_export"), null);
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
