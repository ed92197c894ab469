/*
 * Turns the report list screen into a report-group picker. onCreate rejects any container type
 * other than a report group. When canPick is true, the options menu is replaced by a selection
 * menu, and its select item sends the inherited containerId back to the caller under 'resource_id'
 * with RESULT_OK before closing the screen.
 */
package com.meltalor.reportandrun.cloudapp.activities.picker;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.reports.ReportListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;

public class ReportGroupPickerActivity extends ReportListActivity {

    /**
     * Set from the required 'canPick' extra by the extra injector. When it is false, the inherited
     * menu and item handling stay in effect.
     */
    boolean canPick;

    protected void returnSelectedGroup() {
        Intent data = new Intent();
        // What is returned is the list's own containerId, not an item picked from the list.
        data.putExtra("resource_id", containerId);
        setResult(RESULT_OK, data);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, and any Report.Container other than ReportGroup aborts
        // creation with an exception.
        if (containerType != Report.Container.ReportGroup) {
            throw new IllegalStateException("Can only pick report groups.");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!canPick) {
            return super.onCreateOptionsMenu(menu);
        }
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than select, and every item when picking is off, are passed to the report
        // list's handling.
        if (canPick) {
            switch (item.getItemId()) {
                case R.id.select:
                    returnSelectedGroup();
                    return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
