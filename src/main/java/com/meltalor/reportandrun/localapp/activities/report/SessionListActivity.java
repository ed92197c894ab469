/*
 * Lists the reports of one location and lets the user open, add or delete them. A CursorLoader
 * queries the sessions URI filtered by the "location" extra, newest first, and feeds a
 * SimpleCursorAdapter whose view binder formats the date and ties each row's check box to
 * selectedIds. That set decides whether the delete item is shown: every change calls
 * invalidateOptionsMenu, which runs onCreateOptionsMenu again. Deleting asks for confirmation,
 * hands the ids to the folder store, clears the set and restarts loader 0. onResume restarts the
 * same loader, so the list is queried again each time the screen comes back.
 */
package com.meltalor.reportandrun.localapp.activities.report;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.localapp.activities.report_item.ReportItemListActivity;
import com.meltalor.reportandrun.localapp.data.SessionListContract;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import app.export.DateFormats;

/**
 * The reports (sessions) of one location, newest first; the location comes in the "location"
 * extra. A tap opens the report (onSessionClicked); the check boxes select reports to remove.
 */
public class SessionListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Read once from the intent extra and used as the title, the loader's selection argument and
     * the extra passed to NewReportActivity.
     */
    protected String location;
    /**
     * Starts without a cursor; onLoadFinished supplies one and onLoaderReset takes it away.
     */
    protected SimpleCursorAdapter cursorAdapter;
    /** The ids of the checked reports. */
    protected final Set<Long> selectedIds = new LinkedHashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_list);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        location = getIntent().getStringExtra("location");
        setTitle(location);

        // "_id" is mapped to the check box only so that setViewValue is called for it; the
        // description column is bound as plain text.
        cursorAdapter = new SimpleCursorAdapter(this, R.layout.session_view, null,
                new String[]{"description", "created", "_id"},
                new int[]{R.id.title_text, R.id.date_text, R.id.select_checkbox}, 0);
        // The binder returns true for the check box and the date, which takes over their binding;
        // false leaves the default text binding.
        cursorAdapter.setViewBinder(this::setViewValue);

        ListView list = (ListView) findViewById(R.id.session_list);
        // The empty text is shown while the adapter has no rows, including before the first load.
        list.setEmptyView(findViewById(R.id.empty_text));
        list.setAdapter(cursorAdapter);
        // The id the ListView passes is the row's "_id", because the cursor has that column.
        list.setOnItemClickListener((parent, view, position, id) -> onSessionClicked(id));

        // Loader id 0 is the one restartLoader uses later, so those calls replace this query
        // rather than adding a second one.
        getLoaderManager().initLoader(0, null, this);
    }

    private boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        if (view.getId() == R.id.select_checkbox) {
            bindCheckBox((CheckBox) view, cursor, cursor.getPosition());
            return true;
        } else if (view.getId() == R.id.date_text) {
            String dateStr = cursor.getString(columnIndex);
            // Any failure, including a null value, falls through to the catch, which shows the
            // stored text unchanged.
            try {
                // shown as stored when it does not parse
                Date date = schema.DateFormats.DATE_TIME.parse(dateStr);
                ((TextView) view).setText(DateFormats.SHORT_DATE_FORMAT.format(date));
            } catch (Exception e) {
                ((TextView) view).setText(dateStr);
            }
            return true;
        }
        return false;
    }

    /**
     * Binds the row's check box to the selection of the report at the cursor's row.
     */
    public void bindCheckBox(CheckBox check, Cursor cursor, int position) {
        // Throws if "_id" is absent; the loader's projection always includes it.
        final long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        // Rows are recycled, so the listener of the row's previous report is removed first;
        // otherwise setChecked would add or remove that report's id.
        check.setOnCheckedChangeListener(null);
        check.setChecked(selectedIds.contains(id));
        check.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                selectedIds.add(id);
            } else {
                selectedIds.remove(id);
            }
            // Checking the first box makes the set non-empty, so the rebuilt menu shows the delete
            // item; unchecking the last one hides it.
            invalidateOptionsMenu();
        });
    }

    /**
     * Opens the report; when the list was started for a result (the image importer), hands the
     * report's "_id" back instead.
     */
    public void onSessionClicked(long id) {
        Intent intent = new Intent(this, ReportItemListActivity.class);
        intent.putExtra("_id", id);
        // When this screen was started for a result, the same intent with "_id" becomes the result
        // data and the list closes instead of opening the report.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_session_list, menu);
        // With nothing selected the delete item is hidden, so deleteSelected never runs with an
        // empty set.
        menu.findItem(R.id.delete_sessions).setVisible(!selectedIds.isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.new_report) {
            Intent intent = new Intent(this, NewReportActivity.class);
            intent.putExtra("location", location);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.delete_sessions) {
            // The set size is both the plural quantity and the format argument, so three selected
            // reports pick the plural form with "3".
            new AlertDialog.Builder(this)
                    .setTitle(R.string.delete_reports_dialog_title)
                    .setMessage(getResources().getQuantityString(R.plurals.delete_reports_dialog_message,
                            selectedIds.size(), selectedIds.size()))
                    .setPositiveButton(R.string.remove, (dialog, which) -> deleteSelected())
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void deleteSelected() {
        // The ids are copied in the order they were checked, because the set is a LinkedHashSet.
        long[] ids = new long[selectedIds.size()];
        int i = 0;
        for (Long id : selectedIds) {
            ids[i++] = id;
        }
        getFolderStore().deleteByIds(ids);
        // The selection is cleared before the reload, so no deleted id stays in the set and the
        // delete item is hidden again.
        selectedIds.clear();
        invalidateOptionsMenu();
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the first display queries twice.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The selection binds the location as an argument rather than writing it into the SQL; a
        // null location would leave "?" without a value.
        return new CursorLoader(this, SessionListContract.Sessions.sessionsUri,
                new String[]{"_id", "location", "description", "created", "modified"},
                "location = ?", new String[]{location}, "created DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor does not close the previous cursor; the loader owns and closes it.
        cursorAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter lets go of the cursor before the loader closes it.
        cursorAdapter.swapCursor(null);
    }
}
