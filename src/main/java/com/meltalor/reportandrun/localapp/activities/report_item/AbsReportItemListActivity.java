/*
 * Base screen that lists the items of one session, loaded through a CursorLoader from the items
 * content URI and drawn row by row by ReportItemViewBinder. onCreate reads the session id from the
 * intent, builds the adapter and list, starts loader 300, and then calls the subclass hook
 * initializeListUi. Submitting a search query restarts the loader, which then matches items whose
 * group or description is like the query. onResume reloads the Session record that
 * getVisiblePosition reads. Both onResume and onLoadFinished try to scroll back to the last viewed
 * item.
 */
package com.meltalor.reportandrun.localapp.activities.report_item;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.localapp.data.SessionListContract;

import base.BaseActivity;
import app.db.SqlUtils;
import app.util.StringUtils;
import schema.ItemColumns;
import data.model.Session;

public abstract class AbsReportItemListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    protected TextView locationTextView;
    protected TextView descriptionTextView;
    protected SimpleCursorAdapter adapter;
    /**
     * Loaded in onResume, so it is null until the first resume; getVisiblePosition reads its
     * addToTop flag.
     */
    protected Session session;
    /**
     * Read from the "_id" intent extra and bound as the session_id argument of every item query.
     */
    protected long sessionId;
    /**
     * -1 means nothing was restored; otherwise getVisiblePosition returns this value until the
     * first cursor arrives.
     */
    private int savedPosition = -1;
    private SearchView searchView;
    protected ListView listView;

    /**
     * Called by ReportItemViewBinder for the selection_icon view, which passes the cursor column
     * index of "_id" as the int argument.
     */
    protected abstract void bindSelectionCheckBox(Cursor cursor, int position, CheckBox view);

    /**
     * Runs at the end of onCreate, after loader 300 has started but before searchView is looked
     * up.
     */
    protected abstract void initializeListUi();

    /**
     * ReportItemViewBinder shows the add_description hint only when this returns true and the
     * row's trimmed description is empty.
     */
    public boolean canAddDescription() {
        return true;
    }

    /**
     * Linear scan of the adapter rows that returns the first position with a matching row id, or
     * -1 when none matches or no cursor is loaded yet.
     */
    private int findPositionById(long id) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemId(i) == id) {
                return i;
            }
        }
        return -1;
    }

    private void scrollToLastViewItem() {
        tryScrollToLastViewItem(false);
    }

    /**
     * Scrolls only when the target row is fewer than 40 rows from the first visible row. For
     * example, with row 10 first visible and the target at 75, the distance is 65, so the scroll
     * is skipped. The id is cleared whenever a row is found; when no row is found, it is kept
     * unless clearId is true.
     */
    private void tryScrollToLastViewItem(boolean clearId) {
        long id = getLastViewedItemId();
        // An id of zero or less counts as no stored item.
        if (id > 0) {
            final int position = findPositionById(id);
            if (position >= 0) {
                final int relativePosition = Math.abs(position - listView.getFirstVisiblePosition());
                if (relativePosition < 40) {
                    // The scroll is posted to the list with a 100 ms delay rather than run inline.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollToPosition(position);
                        }
                    }, 100);

                    Log.i("AbsReportItemListAct", String.format("tryScrollToLastViewItem: scrolled to position = %d for id = %d", position, id));
                } else {
                    Log.i("AbsReportItemListAct", String.format("tryScrollToLastViewItem: SKIPPED scroll to position = %d for id = %d, won't scroll %d item(s)", position, id, relativePosition));
                }
                // Cleared after a hit, whether it scrolled or skipped, so a later reload does not
                // scroll again.
                clearLastViewItem();
            } else {
                Log.i("AbsReportItemListAct", String.format("tryScrollToLastViewItem: can't scroll for id = %d no position", id));
            }
        } else {
            Log.i("AbsReportItemListAct", "tryScrollToLastViewItem: missing id");
        }
        // onLoadFinished passes true, so the id is also dropped when the row is not in the loaded
        // cursor.
        if (clearId) {
            clearLastViewItem();
        }
    }

    /**
     * Position saved to the instance state so the list keeps its place across orientation changes.
     */
    protected int getVisiblePosition() {
        // Before any cursor has arrived, the restored value is returned, so a second rotation
        // before loading does not lose it.
        if (adapter.getCursor() == null && savedPosition >= 0) {
            // hasn't been a cursor yet -- retain save position
            return savedPosition;
        } else {
            int count = listView.getCount();
            if (count == 0) {
                return 0;
            }
            // With addToTop, this reads the first row's "position". Otherwise it reads the last
            // row's and adds 1; for example, 5 rows whose last position is 4 give 5.
            int p = session.addToTop ? 0 : count - 1;
            int offset = session.addToTop ? 0 : 1;
            Cursor cursor = (Cursor) listView.getItemAtPosition(p);
            return offset + cursor.getInt(cursor.getColumnIndex("position"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_session_details);
        setToolbar((Toolbar) findViewById(R.id.toolbar));

        // The launching intent must carry extras; a missing "_id" key reads as 0.
        sessionId = getIntent().getExtras().getLong("_id");
        Log.d("ReportItemListActivity", String.format("got session_id '%d'", sessionId));

        locationTextView = (TextView) findViewById(R.id.location_EditText);
        descriptionTextView = (TextView) findViewById(R.id.description_EditText);

        // The from and to arrays pair up by index. "description" feeds both the text view and the
        // add_description hint, and "_id" feeds the selection check box.
        String[] from = { "photo_uri", "created", "description", "description", "_id" };
        int[] to = { R.id.thumbnail_imageView, R.id.created_text, R.id.description_EditText, R.id.add_description, R.id.selection_icon };

        // The adapter starts with no cursor; onLoadFinished swaps one in.
        adapter = new SimpleCursorAdapter(this, R.layout.item_view, null, from, to, 0);
        adapter.setViewBinder(new ReportItemViewBinder(this, getApp().getActiveDatabase()));

        listView = (ListView) findViewById(R.id.item_listView);
        listView.setAdapter(adapter);
        // onCreateActionMode returns false, so no multi-choice action mode is started.
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        // 300 is the only id onCreateLoader handles. searchView is still null here, and
        // onCreateLoader allows for that.
        getLoaderManager().restartLoader(300, null, this);

        initializeListUi();

        searchView = (SearchView) findViewById(R.id.search);
        searchView.setVisibility(View.GONE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only a submit reloads the list; text changes return false and trigger nothing.
                getLoaderManager().restartLoader(300, null, AbsReportItemListActivity.this);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the cursor the loader is resetting.
        adapter.swapCursor(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        searchView.clearFocus();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Uses the same key that onSaveInstanceState writes.
        savedPosition = savedInstanceState.getInt("new_position", -1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        final View rootView = findViewById(R.id.root_view);
        if (rootView != null) {
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
        }
        // Fetched on every resume, so changes to location or description show when the user
        // returns.
        session = (Session) getSessionRepository().get(sessionId);
        this.locationTextView.setText(session.location);
        this.descriptionTextView.setText(session.description);

        // If the cursor has not loaded yet, no row is found and the id stays for onLoadFinished.
        scrollToLastViewItem();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        int position = getVisiblePosition();
        outState.putInt("new_position", position);
    }

    @Override
    public CursorLoader onCreateLoader(int id, Bundle bundle) {
        switch (id) {
            case 300:
                // The null check covers the restartLoader call in onCreate, which runs before
                // searchView is assigned.
                final CharSequence query = searchView == null ? null : searchView.getQuery();
                if (StringUtils.isBlankChars(query)) {
                    return new CursorLoader(this, SessionListContract.Items.CONTENT_URI, ItemColumns.PROJECTION,
                            "session_id=?",
                            new String[] { String.valueOf(sessionId) },
                            "position ASC" );
                } else {
                    // The same like pattern is bound twice, once for item_group and once for
                    // description; both branches sort by position.
                    return new CursorLoader(this, SessionListContract.Items.CONTENT_URI, ItemColumns.PROJECTION,
                            "session_id = ?  AND ( " +
                                    "item_group like ? " +
                                    "       OR " +
                                    "description LIKE ? )" ,
                            new String[] { String.valueOf(sessionId),
                                    SqlUtils.likePattern(query),
                                    SqlUtils.likePattern(query)},
                            "position ASC" );
                }
        }

        // Any id other than 300 gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // The loader owns the cursor, so the old cursor is swapped out rather than closed here.
        adapter.swapCursor(cursor);

        int numItems = cursor.getCount();

        // The first-step panel appears only for a truly empty session: the subclass allows it,
        // there are no rows, and the search text is blank. An empty search result therefore does
        // not show it.
        boolean isShown = showFirstStepWhenEmpty() &&
                numItems == 0 &&
                StringUtils.isBlankString(searchView.getQuery().toString());

        int visibility = isShown ? View.VISIBLE : View.GONE;
        findViewById(R.id.first_step).setVisibility(visibility);

        // Passes true so the stored id is used up after the first load, even when the item is
        // gone.
        tryScrollToLastViewItem(true);
    }

    /**
     * Subclasses override this to never show the first-step panel.
     */
    protected boolean showFirstStepWhenEmpty() {
        return true;
    }
}
