/*
 * Turns the report-group list screen into a space picker. When canPick is true, the options menu
 * becomes a selection menu, and its select item hands the inherited containerId back to the caller
 * under 'resource_id' with RESULT_OK before finishing.
 */
package com.meltalor.reportandrun.cloudapp.activities.picker;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.report_groups.ReportGroupListActivity;

public class SpacePickerActivity extends ReportGroupListActivity {

    /**
     * Set from the required 'canPick' extra by the extra injector. When it is false, the inherited
     * menu and item handling are used unchanged.
     */
    boolean canPick;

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
        // Items other than select, and every item when picking is off, go to the report-group
        // list's handling.
        if (canPick) {
            switch (item.getItemId()) {
                case R.id.select:
                    returnSelectedSpace();
                    return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    protected void returnSelectedSpace() {
        Intent data = new Intent();
        // The value returned is the list's containerId, not an item chosen from the list.
        data.putExtra("resource_id", containerId);
        setResult(RESULT_OK, data);
        finish();
    }
}
