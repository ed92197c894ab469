/*
 * Lets the user choose the report group a .jrep report goes into, going down through nested
 * groups. The reports row or Select returns this screen's space and title. Choosing a sub-group
 * opens another instance of this picker. A successful result from that instance is passed back
 * unchanged, so the deepest choice travels up the whole stack of pickers.
 */
package com.meltalor.reportandrun.cloudapp.activities.jrep;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.report_groups.ReportGroupListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import io.reactivex.Maybe;

/**
 * Chooses the report group a .jrep report is imported into: Select (or the group's reports row)
 * returns "space_id" and the group's title as "location_title"; a sub-group opens another picker
 * whose choice is passed on.
 */
public class JrepReportGroupPickerActivity extends ReportGroupListActivity {

    /**
     * Request code for the nested group picker; onActivityResult checks it before passing that
     * picker's result on.
     */
    private static final int PICK_GROUP = 10000;

    @Override
    protected Maybe<CharSequence> getSearchQueryStream() {
        // A null title becomes an empty query instead of reaching Maybe.just, which does not
        // accept null.
        return title == null ? Maybe.empty() : Maybe.just(title);
    }

    protected void returnSelectedGroup() {
        Intent result = new Intent();
        result.putExtra("space_id", space_id);
        // The title of this screen, that is, of the group being shown, is returned as
        // "location_title".
        result.putExtra("location_title", title);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void bindItem(ReportGroup group, int position) {
        if (group == getAllReportsGroup()) {
            returnSelectedGroup();
        } else {
            // The nested picker gets the tapped group as its container and the same space. Its
            // title is the group's short title, which later becomes that picker's location_title.
            startActivityForResult(Henson.with(this).jrepReportGroupPicker()
                    .containerId(group.getSharedResourceId())
                    .resourceId(SharedResourceId.noId())
                    .spaceId(space_id)
                    .withinGroup(true)
                    .title(group.short_title)
                    .build(), PICK_GROUP);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the nested picker is passed on and closes this one. Any
        // other result goes to the parent.
        if (requestCode == PICK_GROUP && resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.select) {
            returnSelectedGroup();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
