/*
 * Shows the saved report groups as a searchable list fed by a CursorLoader, along with banners for
 * the EULA, required app updates, cloud use and report limits. onCreate sets up the banners, the
 * list adapter and the search box, then starts loader 0; onCreateLoader turns the current search
 * text into a query, and onLoadFinished swaps the resulting cursor into the adapter. Tapping a row
 * passes its location to openReport, which subclasses supply. onPause records that the screen was
 * left so that onResume reloads the list and re-reads the settings.
 */
package com.meltalor.reportandrun.localapp.activities.report_group;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.members.MemberListActivity;
import com.meltalor.reportandrun.localapp.activities.data.RestructureFoldersActivity;
import com.meltalor.reportandrun.localapp.activities.help.EULAActivity;
import com.meltalor.reportandrun.localapp.activities.report.NewReportActivity;
import com.meltalor.reportandrun.localapp.data.SessionListContract;
import com.meltalor.reportandrun.localapp.subscriptions.ReportLimitBanner;

import db.LocationProjection;

import app.export.DateFormats;

import feedback.FeedbackDialog;

import app.imagestore.ImageStore;

import java.io.File;
import java.util.Date;

import app.storage.ReportSettings;

import app.subscriptions.SubscriptionConfig;

import app.util.DialogUtils.QuitListener;
import app.util.ObjectUtils;
import app.util.StringUtils;

abstract public class AbstractReportGroupListActivity extends BaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, QuitListener {

    /**
     * Filled in by the matching view binding class; onSubscriptionsChanged checks it for null
     * because it may not be bound yet.
     */
    @BindView(R.id.report_limit) ReportLimitBanner reportLimit;

    /** The view that holds all EULA related content. **/
    private View eulaView;

    /**
     * Loaded in onCreate and loaded again in onResume, so EULA state changed on another screen is
     * picked up on return.
     */
    protected ReportSettings settings;

    /** reflects session list on UI **/
    protected ListView sessionListView;
    /**
     * Created with no cursor; onLoadFinished swaps in each loaded cursor and onLoaderReset swaps
     * it back out.
     */
    protected SimpleCursorAdapter cursorAdapter;

    private SearchView searchView;
    /**
     * Set in onPause and never cleared, so after the first pause every later resume restarts the
     * loader.
     */
    private boolean paused = false;
    /**
     * Read once in onCreate, then passed again to applySubscriptionConfig on every resume that
     * gets past the data-ready check.
     */
    private SubscriptionConfig updateInfo;

    /**
     * Refreshes the options menu, the report limit banner and the cloud banner.
     */
    private void refreshReportLimit() {
        invalidateOptionsMenu();
        reportLimit.updateReportLimit();
        updateCloudBanner();
    }

    /**
     * Takes a View only so it can serve as the update button's click listener.
     */
    private void openPlayStore(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.play_store_uri)));
        startActivity(intent);
    }

    /**
     * Loads the cached copy of imagePath with Glide at the given square size, or shows a dimmed
     * placeholder icon at placeholderSize when imageStore gives no cache path or the file is
     * missing.
     */
    public static void loadThumbnail(Context context, ImageStore imageStore, ImageView imageView, String imagePath, int size, int placeholderSize) {
        String cachePath = imageStore.toCachePath(imagePath);
        File file = cachePath == null ? null : new File(cachePath);

        if (file != null && file.exists()) {
            // List rows are reused, so full opacity must be restored in case this view last showed
            // the placeholder's 0.74 alpha.
            imageView.setAlpha(1f);
            imageView.getLayoutParams().width = size;
            imageView.getLayoutParams().height = size;
            RequestBuilder builder = (RequestBuilder) Glide.with(context)
                    .load(cachePath).centerCrop();
            // the signature changes whenever the file is modified
            ((RequestBuilder) builder.signature(
                    new ObjectKey(imagePath + "_" + ObjectUtils.longOrDefault(file.lastModified(), 1L))))
                    .into(imageView);
        } else {
            imageView.getLayoutParams().width = placeholderSize;
            // Copies the width so the placeholder stays square.
            imageView.getLayoutParams().height = imageView.getLayoutParams().width;
            imageView.setImageResource(R.drawable.ic_photo_library_black_24dp);
            imageView.setAlpha(0.74f);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Called with the row's location column when a list item is tapped.
     */
    abstract public void openReport(String location);

    private void updateCloudBanner() {
        // The banner stays hidden only when the screen was not opened from the cloud and
        // local-only mode is off; either one shows it.
        if (!isFromCloud() && !MemberListActivity.isLocalOnlyMode()) {
            findViewById(R.id.using_local_and_cloud).setVisibility(View.GONE);
        } else {
            findViewById(R.id.using_local_and_cloud).setVisibility(View.VISIBLE);
        }
    }

    protected boolean isFromCloud() {
        return getIntent() != null && getIntent().getBooleanExtra("from_cloud", false);
    }

    @Override
    public void onSubscriptionsChanged() {
        super.onSubscriptionsChanged();

        if (reportLimit != null) {
            // Subscription changes may arrive off the main thread, and the menu and banner views
            // must be touched on the UI thread.
            this.runOnUiThread(this::refreshReportLimit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequiresSignIn(false);
        // When the startup check is not complete, nothing below runs, so no layout, adapter or
        // loader is set up.
        if (!getStartupCheck().isComplete()) return;

        getStartupCheck().acknowledge();

        settings = ReportSettings.load(this);

        // Opens the folder restructuring screen once the local data is ready, for as long as the
        // settings say it has not been done.
        if (isLocalDataReady() && !settings.hasRestructuredDirectories) {
            startActivity(new Intent(this, RestructureFoldersActivity.class));
        }

        setContentView(R.layout.activity_locations_list);

        eulaView = findViewById(R.id.read_eula);

        findViewById(R.id.show_eula_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AbstractReportGroupListActivity.this, EULAActivity.class);
                startActivity(intent);
            }
        });

        // Only a readEula value of 3 keeps the banner hidden; onResume hides it once the value
        // becomes 3.
        if (settings.readEula != 3L) {
            eulaView.setVisibility(View.VISIBLE); // show by default to new users
        }

        updateCloudBanner();

        // check for an update to the app
        updateInfo = getSubscriptionConfig();

        // The update banner and its store button appear only when the config's earliest local
        // version is above 178.
        if (178 < updateInfo.getEarliestLocalVersion()) {
            findViewById(R.id.update_needed).setVisibility(View.VISIBLE);
            findViewById(R.id.update_button).setOnClickListener(this::openPlayStore);
        }

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // The "location" column is bound twice, as the row's text and as the key for its
        // thumbnail; the cursor stays null until the first load finishes.
        cursorAdapter = new SimpleCursorAdapter(
                this,
                R.layout.location_view,
                null,
                new String[]{
                        "location",
                        "description",
                        "latest",
                        "count",
                        "location"
                },
                new int[]{R.id.location_EditText, R.id.description_EditText, R.id.date_text, R.id.countIcon,
                        R.id.location_image}, 0);

        // formats dates and loads the location thumbnails
        cursorAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View aView, Cursor aCursor, int aColumnIndex) {

                // Returning true means the view was filled here, and false leaves the adapter's
                // default binding for the other columns.
                if (aView.getId() == R.id.date_text && aCursor.getCount() > 0) {
                    TextView textView = (TextView) aView;
                    String dateStr = aCursor.getString(aColumnIndex);

                    try {
                        Date date = schema.DateFormats.DATE_TIME.parse(dateStr);
                        String formattedStr = DateFormats.SHORT_DATE_FORMAT.format(date);
                        textView.setText(formattedStr);
                    } catch (Exception e) {
                        // A date that cannot be parsed is shown as the raw column text rather than
                        // left blank.
                        textView.setText(dateStr);
                    }

                    return (true);
                } else if (aView.getId() == R.id.location_image && aCursor.getCount() > 0) {
                    ImageView imageView = (ImageView) aView;
                    loadThumbnail(
                            AbstractReportGroupListActivity.this,
                            getImageStore(),
                            imageView,
                            aCursor.getString(aColumnIndex),
                            getResources().getDimensionPixelSize(R.dimen.location_image_size),
                            getResources().getDimensionPixelSize(R.dimen.placeholder_location_image_size));

                    return (true);
                } else {
                    return (false);
                }
            }
        });

        sessionListView = (ListView) findViewById(R.id.session_listview);

        sessionListView.setAdapter(cursorAdapter);

        sessionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> aParent, View aItem, int aPosition, long aId) {
                // Taps are ignored until the local data is ready.
                if (!isLocalDataReady()) return;

                // first retrieve the selected location from the database
                Cursor cursor = (Cursor) sessionListView.getItemAtPosition(aPosition);
                // The item at a position is the adapter's cursor moved to that row, so the column
                // is read straight from it.
                String selectedLocation = cursor.getString(cursor.getColumnIndex("location"));

                openReport(selectedLocation);
            }
        });

        // Id 0 is the only id onCreateLoader handles.
        getLoaderManager().restartLoader(0, null, this);

        findViewById(R.id.first_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AbstractReportGroupListActivity.this, NewReportActivity.class);
                startActivity(intent);
            }
        });

        FeedbackDialog.trySendFeedback(this);

        searchView = (SearchView) findViewById(R.id.search);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Restarting makes onCreateLoader pick up the current query. The other callback
                // reloads only when the text becomes blank, as the search view never submits it.
                getLoaderManager().restartLoader(0, null, AbstractReportGroupListActivity.this);
                // Returning false leaves the SearchView's own submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (StringUtils.isBlankString(newText)) {
                    getLoaderManager().restartLoader(0, null, AbstractReportGroupListActivity.this);
                }
                return false;
            }
        });
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        switch (id) {
            case 0:

                String searchText;

                // A non-blank query becomes the argument of "search = ?"; for example, typing
                // "garage" loads only rows for which the provider matches "garage", still newest
                // first.
                if (searchView != null && !StringUtils.isBlankChars(searchView.getQuery())) {

                    searchText = searchView.getQuery().toString();

                    return (new CursorLoader(this,
                            SessionListContract.Locations.locationsUri,
                            LocationProjection.PROJECTION,
                            "search = ?",
                            new String[]{searchText},
                            "latest DESC"));
                }
                else {
                    return (new CursorLoader(this, SessionListContract.Locations.locationsUri,
                            LocationProjection.PROJECTION, null, null, "latest DESC"));
                }
        }

        // Ids other than 0 get no loader.
        return null;
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the adapter's reference to the cursor the loader is about to release.
        cursorAdapter.swapCursor(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Clears focus so the search box does not keep the keyboard or focus while the screen is
        // away.
        searchView.clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();

        searchView.clearFocus();

        // Making the root focusable gives focus somewhere to go after the search box gives it up.
        View rootView = findViewById(R.id.root_view);
        if (rootView != null) {
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
        }

        invalidateOptionsMenu();

        // Without local data ready, the settings, list and banners are left as they were.
        if (!isLocalDataReady()) return;

        settings = ReportSettings.load(this);

        if (paused) {
            getLoaderManager().restartLoader(0, null, this);
        }

        // Hides the EULA banner once the reloaded settings record a value of 3.
        if (settings.readEula == 3L &&
                eulaView.getVisibility() != View.GONE) {
            eulaView.setVisibility(View.GONE);
        }

        refreshState();

        applySubscriptionConfig(this, updateInfo);
    }

    @Override
    public void close() {
        // Finishes the activity when a quit dialog asks it to close.
        finish();
    }

    @Override
    public void onLoadFinished(Loader loader, Cursor cursor) {
        // The search box stays hidden and the updating indicator shown until the first result
        // arrives.
        searchView.setVisibility(View.VISIBLE);
        findViewById(R.id.updating_db).setVisibility(View.GONE);

        // The first-step hint appears only when there are no rows and no search text; an empty
        // database with a blank query shows it, but a query matching nothing hides it, so an empty
        // search is not taken for an empty list.
        if (cursor.getCount() != 0
                || !StringUtils.isBlankString(searchView.getQuery().toString())
        ) {
            findViewById(R.id.first_step).setVisibility(View.GONE);
        } else {
            findViewById(R.id.first_step).setVisibility(View.VISIBLE);
        }

        cursorAdapter.swapCursor(cursor);
    }
}
