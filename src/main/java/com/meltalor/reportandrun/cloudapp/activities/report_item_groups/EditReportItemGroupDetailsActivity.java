/*
 * Edit screen for an existing report item group that reuses the shared group form and adds a
 * delete menu item.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_item_groups;

import android.view.Menu;
import android.view.MenuItem;

import com.meltalor.reportandrun.R;

public class EditReportItemGroupDetailsActivity extends ReportItemGroupDetailsActivity {

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_repcloud_report_item_group, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                // Passes a copy of the current model to the base class delete helper and consumes
                // the click; other items fall back to the superclass.
                deleteResource(copyModel(), true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
