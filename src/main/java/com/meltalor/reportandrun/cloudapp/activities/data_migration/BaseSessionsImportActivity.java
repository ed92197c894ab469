/*
 * Imports locally stored reports, one session at a time, into the cloud space given by space_id,
 * with one row and progress bar per session. onCreate injects extras and binds views, then
 * loadSessions lists the subclass's reports on an io thread and hands them to the adapter; the
 * import then starts at once when importOnOpen is set, or after the user confirms from the menu.
 * startImport runs runImport on an io thread after the repository's withoutPushing step and
 * re-enables syncing when the chain ends. importStarted, importComplete and importTask decide the
 * menu and back-button behaviour.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.activities.data_migration.importers.MissingImageException;
import com.meltalor.reportandrun.cloudapp.activities.data_migration.importers.ReportAlreadyExists;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.imagestore.FolderStore;
import app.imagestore.ImageStore;

import app.importer.GroupImporter;
import app.importer.ItemImporter;
import app.importer.LocationImporter;
import app.importer.ReportImporter;
import app.importer.SessionImporter;

import app.util.DialogUtils;
import app.util.ErrorReporter;

import data.model.Session;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

abstract class BaseSessionsImportActivity extends AppCompatActivity implements DialogUtils.QuitListener
{
    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    boolean importOnOpen;

    long space_id;

    /**
     * Null until startImport subscribes; disposing it marks the import cancelled, which runImport
     * checks before each session.
     */
    private Disposable importTask = null;
    /**
     * Set by startImport and not cleared anywhere in this class, so isImporting stays true after
     * the import finishes or fails.
     */
    private boolean importStarted = false;
    /**
     * Set only when the import chain succeeds; together with importStarted it decides whether back
     * leaves at once.
     */
    private boolean importComplete = false;
    /**
     * Null until showSessions runs, so startImport and runImport need the session list loaded
     * first.
     */
    private ImportSessionStatusAdapter adapter;

    private static void dismissCompleteDialog(DialogInterface dialog, int which){}

    private void showImportCompleteDialog()
    {
        new AlertDialog.Builder(this)
                .setTitle("Import Complete")
                .setPositiveButton(R.string.accept, BaseSessionsImportActivity::dismissCompleteDialog)
                .create().show();
        this.importComplete = true;
        invalidateOptionsMenu();
    }

    private void showImportFailure(Throwable err)
    {
        String stackTrace = ErrorReporter.getStackTraceText(err);
        DialogUtils.showErrorDialogQuit(this, "The import failed", stackTrace, true);
    }

    private void cancelImportAndExit(DialogInterface dialog, int which)
    {
        // Disposing lets the running session finish but stops the loop before the next one.
        if (this.importTask != null)
            this.importTask.dispose();
        setResult(RESULT_CANCELED);
        finish();
    }

    private void confirmStartImport(DialogInterface dialog, int which)
    {
        startImport();
    }

    private void startImport()
    {
        // Makes a second call a no-op, so one activity imports at most once.
        if (isImporting())
            return;

        importStarted = true;
        // Redrawing the menu hides select, and rebinding the rows makes waiting rows spin now that
        // isImporting is true.
        invalidateOptionsMenu();
        adapter.notifyDataSetChanged();

        // runImport may begin before this assignment finishes, which is why it checks importTask
        // for null before testing isDisposed; doFinally re-enables syncing after success, error or
        // dispose alike.
        importTask = RepCloudAccount.getCurrent().getSharedRepository()
                .withoutPushing()
                .andThen(io.reactivex.Completable.fromAction(this::runImport))
                // Still on the io threads, but through a plain Executor, whose task a dispose does
                // not interrupt: a cancelled import ends after the session on its way (an
                // interrupted one would fail where nothing can receive the error).
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(io.reactivex.schedulers.Schedulers.io()::scheduleDirect))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(RepCloudAccount.getCurrent().getSharedRepository()::enableSyncing)
                .subscribe(
                        () -> BaseSessionsImportActivity.this.onImportSucceeded(),
                        ex -> BaseSessionsImportActivity.this.showImportFailure(ex)
                );
    }

    private void loadSessions()
    {
        // listReports runs off the main thread; only showSessions, which touches views, is
        // observed on the main thread.
        Single.fromCallable(() -> buildSessionList())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((sessions) -> showSessions(sessions));
    }

    private void onImportSucceeded() throws Exception
    {
        showImportCompleteDialog();
    }

    protected abstract Session findReport(long id);

    /**
     * Called on an io thread by buildSessionList; its order becomes the row order.
     */
    protected abstract List<Session> listReports();

    /**
     * Wraps each session with its position so progress updates can redraw just that row; three
     * sessions get indices 0, 1 and 2, and an empty list gives an empty screen whose import
     * finishes at once.
     */
    private List buildSessionList() throws Exception
    {
        List result = new ArrayList();

        List<Session> sessions = listReports();
        int n = sessions.size();

        for (int i = 0; i < n; ++i)
        {
            Session session = sessions.get(i);
            result.add(new ImportProgress(session, i));
        }
        return result;
    }

    private void showSessions(List sessions) throws Exception
    {
        adapter = new ImportSessionStatusAdapter(sessions);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        // An automatic import starts only here, after the adapter exists, since runImport iterates
        // the adapter's items.
        if (importOnOpen)
        {
            startImport();
        }
    }

    /**
     * Runs on an io thread inside the import Completable. The importers share the repository and
     * space id; images are read from the application's read store, report titles are replaced with
     * the default short group title, and duplicate checks are skipped. A missing-image or
     * already-exists problem marks only that row failed and moves on, while any other exception
     * ends the loop and reaches showImportFailure through the Completable.
     */
    public void runImport() throws JSONException
    {
        SharedRepository repo = RepCloudAccount.getCurrent().getSharedRepository();
        SharedResourceId spaceId = SharedResourceId.remoteId(space_id);
        ImageStore importDao = ((ReportAndRunApplication) getApplication()).getReadDao();

        LocationImporter locationImporter = new LocationImporter(path -> openImageStream(importDao, path), repo, spaceId);
        GroupImporter groupImporter = new GroupImporter(repo);
        ItemImporter itemImporter = new ItemImporter(repo, groupImporter, importDao);
        SessionImporter importer = new SessionImporter(repo, this::findReport, spaceId, locationImporter, itemImporter, RepCloudAccount.getCurrentUserId());
        importer.setTitleOverride(getString(R.string.default_report_group_short_title));
        importer.setSkipDuplicateCheck(true);

        MigrationPrefs prefs = new MigrationPrefs(BaseSessionsImportActivity.this);

        for (ImportProgress progress : adapter.getItems())
        {
            progress.markImporting();
            runOnUiThread(adapter::notifyDataSetChanged);

            // Cancellation is checked once per session, before its import starts.
            if (importTask != null && importTask.isDisposed())
                return;
            try
            {
                Session session = findReport(progress.getItem().id);
                // Sessions with any missing image are refused before importSession is called for
                // them.
                if (importDao.countMissingImages(session) > 0)
                    throw new MissingImageException();
                // Progress callbacks come from the importer's thread; updateSessionProgress stores
                // the counts and redraws the row on the UI thread.
                importer.importSession(session, (processed, total) -> BaseSessionsImportActivity.this.updateSessionProgress(progress, processed, total));
                progress.markSuccessful();
                // Recorded only after success, keyed by session and space.
                prefs.markSessionsMigrated(session.id, space_id);
            }
            catch (MissingImageException | ReportAlreadyExists e)
            {
                progress.markFailed(e);
            }
            runOnUiThread(adapter::notifyDataSetChanged);
        }
    }

    private static InputStream openImageStream(ImageStore store, String path)
    {
        return ReportImporter.openImageStream(store, path);
    }

    private void updateSessionStatus(ImportProgress progress)
    {
        adapter.notifyItemChanged(progress.getIndex());
    }

    private void updateSessionProgress(final ImportProgress progress, int processed, int total)
    {
        // Counts are stored on the worker thread and read by onBindViewHolder on the UI thread; 3
        // processed of 10 gives a bar with max 10 at 3.
        progress.setCounts(processed, total);
        runOnUiThread(() -> BaseSessionsImportActivity.this.updateSessionStatus(progress));
    }


    @Override
    public void onBackPressed()
    {
        // Leaves with RESULT_OK when nothing started or the import completed; a started import
        // that failed still counts as importing, so it also asks for confirmation.
        if (importComplete || !isImporting()) {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
        else
        {
            new AlertDialog.Builder(this)
                    .setTitle("Cancel Import")
                    .setMessage("Are you sure you want to cancel the import")
                    .setPositiveButton(R.string.accept, (dialog, which) -> BaseSessionsImportActivity.this.cancelImportAndExit(dialog, which))
                    .setNeutralButton(R.string.cancel, null)
                    .create()
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must exist before the toolbar lookup and ButterKnife binding; extras are
        // injected before loadSessions because showSessions reads importOnOpen.
        setContentView(R.layout.activity_import_location_status);
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        Dart.inject(this);
        ButterKnife.bind(this);
        loadSessions();
    }

    @Override
    protected void onDestroy()
    {
        // Disposing stops the loop before its next session and lets doFinally re-enable syncing.
        if (this.importTask != null)
            this.importTask.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // With importOnOpen no menu is shown, so there is no select item and onPrepareOptionsMenu
        // finds null.
        if (importOnOpen)
            return false;
        else
        {
            getMenuInflater().inflate(R.menu.menu_selection, menu);
            return true;
        }
    }

    @Override
    public void close()
    {
        finish();
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.select:
                new AlertDialog.Builder(this)
                        .setTitle("Confirm import")
                        .setMessage("Are you sure you want to import these reports into the cloud")
                        .setPositiveButton(R.string.accept, (dialog, which) -> BaseSessionsImportActivity.this.confirmStartImport(dialog, which))
                        .setNegativeButton(R.string.cancel, null)
                        .create().show();
                return true;
            default: return super.onOptionsItemSelected(item);

        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // The item is null when the menu was not inflated because of importOnOpen.
        MenuItem item = menu.findItem(R.id.select);
        if (item != null)
            item.setVisible(!isImporting() && !importComplete);
        return true;
    }

    public FolderStore getSessionStore()
    {
        return ((ReportAndRunApplication) getApplication()).getFolderDao();
    }

    public boolean isImporting()
    {
        return this.importStarted;
    }

    class ImportSessionStatusAdapter extends RecyclerView.Adapter<ImportSessionStatusAdapter.ImportViewHolder>
    {
        /**
         * Starts empty and is replaced by the list passed to the constructor; runImport changes
         * the ImportProgress objects in it from the worker thread.
         */
        private List<ImportProgress> items = Collections.emptyList();

        public ImportSessionStatusAdapter(List<ImportProgress> sessions)
        {
            this.items = sessions;
        }

        @Override
        public ImportViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_import_session, parent, false);
            return new ImportViewHolder(view);
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ImportViewHolder holder, int position)
        {
            ImportProgress importProgress = items.get(position);
            TextView textView = holder.textView;
            ProgressBar progressBar = holder.progressBar;
            String title = importProgress.getItem().description;
            // Alpha is reset on each bind because a recycled holder may still carry the faded look
            // of a successful row.
            textView.setAlpha(1.0f);
            switch (importProgress.getState())
            {
                case waiting:
                    textView.setText(title);
                    // Waiting rows spin once an import has started and are static before.
                    progressBar.setIndeterminate(isImporting());
                    break;
                case importing:
                    textView.setText(title);
                    // The bar turns determinate only after the first reported item; until then it
                    // keeps spinning from the waiting state.
                    if (importProgress.getProcessed() > 0)
                    {
                        progressBar.setIndeterminate(false);
                        progressBar.setMax(importProgress.getTotal());
                        progressBar.setProgress(importProgress.getProcessed());
                    }
                    break;
                case failed:
                    // The message depends on the error type, with the session description as the
                    // format argument.
                    if (importProgress.getError() instanceof ReportAlreadyExists)
                        textView.setText(getString(R.string.report_already_exists_error, title));
                    else if (importProgress.getError() instanceof MissingImageException)
                        textView.setText(getString(R.string.report_missing_images_error, title));
                    else
                        textView.setText(getString(R.string.failed_import, title));
                    
                    progressBar.setProgress(0);
                    progressBar.setIndeterminate(false);
                    break;

                case successful:
                    // Finished rows are faded, and the bar is filled by setting progress equal to
                    // max.
                    textView.setAlpha(0.5f);
                    textView.setText(getString(R.string.successful_import, title));
                    progressBar.setIndeterminate(false);
                    progressBar.setMax(importProgress.getTotal());
                    progressBar.setProgress(importProgress.getTotal());
                    break;
            }
        }


        public List<ImportProgress> getItems() { return items; }

        class ImportViewHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.title) TextView textView;
            @BindView(R.id.progress_bar) ProgressBar progressBar;

            public ImportViewHolder(View itemView)
            {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

    }
}
