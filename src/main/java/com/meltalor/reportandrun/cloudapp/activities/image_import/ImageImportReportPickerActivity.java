/*
 * Lists reports as one step of the image import picker chain. When this class is the one named by
 * lastActivity, tapping a report returns its id to the caller. Otherwise it starts the report
 * viewer picker with the same lastActivity, space and membership, and passes that picker's
 * successful result back unchanged. On the last picker, a Select menu item returns the current
 * container instead.
 */
package com.meltalor.reportandrun.cloudapp.activities.image_import;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.reports.ReportListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import io.reactivex.Maybe;

/**
 * Report picker in the image import chain: the reports of a space or group. A report opens the
 * report viewer picker, or, when this is the last picker, is returned at once.
 */
public class ImageImportReportPickerActivity extends ReportListActivity {
    /**
     * Fully qualified class name of the picker that ends the chain, set from the required extra by
     * the injector. It is compared with getClass().getName().
     */
    String lastActivity;

    private boolean isLastActivity() {
        return getClass().getName().equals(lastActivity);
    }

    @Override
    protected Maybe<CharSequence> getSearchQueryStream() {
        // Maybe.just does not accept null, so title must be set here. The jrep pickers map a null
        // title to an empty Maybe instead.
        return Maybe.just(title);
    }

    @Override
    protected void bindItem(Report report, int position) {
        if (finishWithResult(report.getSharedResourceId())) return;
        // The request code 10000 must match the check in onActivityResult. The viewer gets this
        // report both as the container and as the report id, with a resource id that is not set.
        startActivityForResult(Henson.with(this).imageImportReportViewerAndPicker()
                .containerId(report.getSharedResourceId())
                .container(ReportItem.Container.Report)
                .lastActivity(lastActivity).reportId(report.getSharedResourceId())
                .resourceId(SharedResourceId.noId()).spaceId(space_id)
                .title(report.short_title).membershipString(membershipString)
                .build(), 10000);
    }

    /**
     * Returns the id under "resource_id", with "space_id", and finishes; false when this is not
     * the last picker.
     */
    protected boolean finishWithResult(SharedResourceId id) {
        if (!isLastActivity()) return false;

        Intent resultIntent = new Intent();
        resultIntent.putExtra("resource_id", id);
        resultIntent.putExtra("space_id", space_id);
        setResult(RESULT_OK, resultIntent);
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful viewer result is passed back as is, so the chosen resource_id and space_id
        // travel back up to whoever started this picker. Cancelled or other results go to the
        // parent.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isLastActivity()) getMenuInflater().inflate(R.menu.menu_selection, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isLastActivity() && item.getItemId() == R.id.select) {
            finishWithResult(containerId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
