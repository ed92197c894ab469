package com.meltalor.reportandrun.cloudapp.activities.image_import;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.report_items.ReportItemListActivity;

/**
 * The items of a report (or item group) in the image import chain, shown as in the item list; on
 * the last picker Select returns the container.
 */
public class ImageImportReportViewerAndPickerActivity extends ReportItemListActivity {
    String lastActivity;

    private boolean isLastActivity() {
        return getClass().getName().equals(lastActivity);
    }

    /**
     * Returns containerId under "resource_id", with "space_id", and finishes; false when this is
     * not the last picker.
     */
    protected boolean selectContainer() {
        if (!isLastActivity()) return false;

        Intent resultIntent = new Intent();
        resultIntent.putExtra("resource_id", containerId);
        resultIntent.putExtra("space_id", space_id);
        setResult(RESULT_OK, resultIntent);
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isLastActivity()) {
            getMenuInflater().inflate(R.menu.menu_selection, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isLastActivity() && item.getItemId() == R.id.select) {
            selectContainer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
