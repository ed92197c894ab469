/*
 * Lists pending image-upload operations from the local database, newest first, and labels those
 * whose resource is inactive or remotely deleted as stored in the trashcan. loadItems streams the
 * active operations from the DAO, and its map step blocks on the sync service for each one to fill
 * trashedIds, which row descriptions read later. Syncing is started from the options menu for
 * every listed item, or from bindItem for each unfinished row. The context menu either copies an
 * operation's image off the main thread and opens it, or purges the operation after confirmation.
 * The sync listener is registered in onResume and removed in onPause.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.BaseDataItemListActivity;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.ImageTwoLineViewHolder;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.BaseSyncService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.SyncService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.HierarchyService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedImageService;

import app.reports.ListItemHelpers;

import sync.listeners.PendingSyncListener;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import app.util.StringUtils;
import app.util.DialogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PendingImageOperationListActivity extends BaseDataItemListActivity<PendingOperation> {
    /**
     * Registered in onResume and unregistered in onPause, so it only receives sync events while
     * this screen is in the foreground.
     */
    private BaseSyncService.SyncListener syncListener2 = new PendingSyncListener(this);
    /**
     * A synchronized set because it is written by the load pipeline's map step and read by row
     * descriptions during binding. Ids of operations that no longer appear in a load stay in the
     * set.
     */
    Set<Long> trashedIds = Collections.synchronizedSet(new HashSet<>());


    /**
     * Negating compareTo reverses the order: for created_at 10:05 against 10:00, compareTo is
     * positive, the negation is negative, so 10:05 sorts first.
     */
    private static int compareNewestFirst(PendingOperation operation, PendingOperation operation2) {
        return -operation.created_at.compareTo(operation2.created_at);
    }

    // Records which operations belong to inactive or remotely deleted resources
    private List markTrashedOperations(LocalDatabase db, List operations) throws Exception {
        // One HierarchyService is built per load and shared by the activity check for every
        // operation in the loop.
        HierarchyService hierarchyService = new HierarchyService(db);
        for (PendingOperation operation : (List<PendingOperation>) operations) {
            // blockingGet makes one synchronous sync-service query per operation, so a long list
            // slows the whole load emission.
            List<PendingOperation> operationList = (List) RepCloudAccount.getCurrent()
                    .getSharedRepository()
                    .getSyncService()
                    .getOperationList(operation)
                    .blockingGet();
            // An operation counts as trashed if its resource is not active in the hierarchy, or if
            // its related operations show a remote deletion.
            if (!SyncService.isActive(hierarchyService, operation) || SyncService.isRemotelyDeleted(operationList)) {
                trashedIds.add(operation.id);
            }
            else {
                // Removing the id lets an operation that is active again lose its trashcan label
                // on the next emission.
                trashedIds.remove(operation.id);
            }
        }

        // The list is returned unchanged; the map step exists only for the trashedIds side effect.
        return operations;
    }

    private void populateContextMenu(ContextMenu contextMenu, final View contextView, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // The row view carries its view holder as a tag, which gives the adapter position of the
        // pressed row.
        final RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) contextView.getTag(R.id.view_holder);
        final PendingOperation operation = (PendingOperation) getAdapter().getItem(viewHolder
                .getAdapterPosition());
        // No menu entries are added when the adapter has no item at that position.
        if (operation == null)
            return;

        // setActionView attaches the row view to each entry so onContextItemSelected can recover
        // the same view holder; the order values put Save before Delete.
        contextMenu
                .add(0, R.id.share_raw_images, 1, R.string.save)
                .setActionView(contextView);

        contextMenu
                .add(0, R.id.purge_resource, 2, R.string.delete)
                .setActionView(contextView);
    }

    /**
     * The dialog and button arguments are unused and are there only to match the click-listener
     * shape.
     */
    private void purgeOperation(SyncService syncService, PendingOperation operation, DialogInterface o, int p) {
        // The purge runs on the io scheduler, and the list is reloaded on the main thread once it
        // completes; failures go to handleError, so the subscribe success callback is empty.
        syncService
                .purgeResourceAndOperations(operation)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::reloadData)
                .subscribe(() -> {}, this::handleError);
    }


    /**
     * Posted to the main thread from openImage; hides the progress shown by saveImage.
     */
    private void showFileNotFoundError() {
        handleError(new Exception("could not find file image"));
        hideProgress();
    }

    private void showImageSaveError() {
        handleError(new Exception("could not save image"));
        hideProgress();
    }

    /**
     * Runs on an io thread started by saveImage, so blockingGet does not freeze the UI.
     */
    private void openImage(PendingOperation operation) {
        File file = RepCloudAccount.getCurrent()
                .getSharedRepository()
                .getSharedImageService()
                .getImageFile(operation.resource_type, SharedResourceIdHelpers.resourceId(operation), SharedImageService.getImagePurpose(operation.operation_type), null)
                .blockingGet();

        if (file == null) {
            AndroidSchedulers.mainThread().scheduleDirect(this::showFileNotFoundError);
            return;
        }
        // A null Uri from saveImageToTrash means the copy failed, which goes to the save-error
        // path.
        Uri uri = saveImageToTrash(file.getAbsolutePath(), getString(R.string.report_and_run_directory));
        if (uri == null) {
            AndroidSchedulers.mainThread().scheduleDirect(this::showImageSaveError);
            return;
        }
        // The UI work is posted to the main thread because this method runs on an io thread; every
        // return path hides the progress.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            hideProgress();
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
    }

    /**
     * Same two steps as the unmetered path of queueSync, run once the user accepts the mobile-data
     * warning.
     */
    private void syncAfterConfirm(List<PendingOperation> operations, SyncService syncService, DialogInterface o, int p) {
        triggerSync(operations, syncService);
        pushNow();
    }

    private void saveImage(PendingOperation operation) {
        // Progress is shown on the calling thread before the file work moves to the io scheduler.
        showProgress(getString(R.string.saving));
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(() -> openImage(operation));
    }

    private void triggerSync(List<PendingOperation> operations, SyncService syncService) {
        syncService.trySync(operations.toArray(new PendingOperation[operations.size()]));
    }

    @Override
    protected boolean shouldInjectExtras() {
        return true;
    }

    @Override
    protected ImageTwoLineViewHolder.RowData toRowData(final PendingOperation operation) {
        // The row data closes over the operation and reads trashedIds each time the description is
        // requested.
        return new ImageTwoLineViewHolder.RowData() {
            @Override
            public Maybe<String> getImageUrlStream() {
                return RepCloudAccount.getCurrent()
                        .getSharedRepository()
                        .getSharedImageService()
                        .getImagePath(operation.resource_type, SharedResourceIdHelpers.resourceId(operation), SharedImageService.getImagePurpose(operation.operation_type), "");
            }

            @Override
            public boolean isLocalVersion() {
                return ListItemHelpers.isItemFlagged(this);
            }

            @Override
            public String getCoverText() {
                return null;
            }

            @Override
            public String getDate() {
                return ListItemHelpers.getItemSubtitle(this);
            }

            @Override
            public String getSubtitle() {
                return ListItemHelpers.getItemTitle(this);
            }

            @Override
            public CharSequence getDescription() {
                // Precedence is trashed, then finished, then failed, then created. For example,
                // three attempts with error "timeout" give "attempted (3) <attempted_at>;
                // timeout".
                if (trashedIds.contains(operation.id)) {
                    return getString(R.string.stored_in_trashcan);
                }
                return operation.finished_at != null
                        ? String.format(Locale.getDefault(), "completed %s", operation.finished_at.toString())
                        : operation.last_error_message != null
                        ? String.format(Locale.getDefault(), "attempted (%d) %s; %s", operation.no_attempts, operation.attempted_at.toString(), StringUtils.defaultIfBlank(operation.last_error_message, ""))
                        : String.format(Locale.getDefault(), "created %s", operation.created_at.toString());
            }

            @Override
            public CharSequence getTitle() {
                // The operation type name is split on camel-case boundaries to form the row title.
                return StringUtils.splitCamelCase(operation.operation_type.toString());
            }
        };
    }

    protected void confirmPurge(PendingOperation operation) {
        // The sync service is looked up when the dialog is built, and the accept handler uses that
        // same instance.
        SyncService syncService = RepCloudAccount.getCurrent()
                .getSharedRepository()
                .getSyncService();

        new AlertDialog.Builder(this)
                .setTitle(R.string.delete)
                .setMessage(R.string.analytics_are_you_sure_dialog_title)
                .setPositiveButton(R.string.accept, (o, p) -> purgeOperation(syncService, operation, o, p))
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    @Override
    protected void bindItem(PendingOperation pendingOperation, int position) {
        // Finished operations are skipped; every other bound row queues its own sync and may show
        // one of the queueSync dialogs.
        if (pendingOperation.finished_at != null)
            return;
        queueSync(Collections.singletonList(pendingOperation));
    }

    /**
     * Checks run in a fixed order: a sync already running shows a notice, no connectivity shows a
     * notice, mobile data asks for confirmation, and otherwise syncing starts at once.
     */
    protected void queueSync(List<PendingOperation> operations) {
        SyncService syncService = RepCloudAccount.getCurrent()
                .getSharedRepository()
                .getSyncService();
        // A running sync blocks queueing entirely; nothing is stored to run later.
        if (syncService.isSyncing()) {
            DialogUtils.showMessageDialog(
                    this,
                    getString(R.string.information_dialog_title),
                    getString(R.string.cannot_queue_sync_operations)
            );
            return;
        }

        if (!getConnectivityMonitor().getState().isConnected()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.no_connectivity_dialog_message)
                    .setPositiveButton(R.string.accept, null)
                    .create().show();
            return;
        }

        // On mobile data the sync only starts if the dialog is accepted; the neutral button just
        // closes it.
        if (getConnectivityMonitor().getState().isMobile()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.analytics_are_you_sure_dialog_title)
                    .setMessage(R.string.dialog_message_push_warning)
                    .setPositiveButton(R.string.accept, (o, p) -> syncAfterConfirm(operations, syncService, o, p))
                    .setNeutralButton(R.string.cancel, null)
                    .create().show();
            return;
        }

        // trySync receives the operations before pushNow is called.
        triggerSync(operations, syncService);
        pushNow();
    }

    @Override
    protected boolean areItemsEqual(PendingOperation operation, PendingOperation t1) {
        return true;
    }


    @Override
    public Comparator<PendingOperation> getComparator() {
        return (PendingOperation operation, PendingOperation t1) -> compareNewestFirst(operation, t1);
    }

    @Override
    protected Flowable<List<PendingOperation>> loadItems() {
        LocalDatabase localDatabase = RepCloudAccount.getCurrent()
                .getSharedRepository()
                .getLocalDatabase();

        // Only image-upload operation types are queried, and each emission from the DAO re-runs
        // the trash marking for the whole list.
        return localDatabase.getPendingOperationDAO()
                .indexActive(PendingOperation.OperationType.IMAGE_UPLOAD_OPERATIONS)
                .map(operations -> markTrashedOperations(localDatabase, operations));
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_image_two_text;
    }

    @Override
    public View.OnCreateContextMenuListener getItemContextMenuListener() {
        return (ContextMenu contextMenu, View contextView, ContextMenu.ContextMenuInfo contextMenuInfo) -> populateContextMenu(contextMenu, contextView, contextMenuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem contextItem) {
        // The view holder comes from the action view set in populateContextMenu, so this matches
        // the row that opened the menu.
        final RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) contextItem.getActionView().getTag(R.id.view_holder);
        final PendingOperation operation = (PendingOperation) getAdapter().getItem(viewHolder
                .getAdapterPosition());

        switch (contextItem.getItemId()) {
            case R.id.share_raw_images:
                saveImage(operation);
                return true;

            case R.id.purge_resource:
                confirmPurge(operation);
                return true;

            default:
                return super.onContextItemSelected(contextItem);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the waiting-images action of the server status view on this screen.
        serverCommunicationStatus.setShowWaitingImagesAction(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pending_operation_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()) {
            case R.id.sync:
                // Queues a sync for every item currently in the adapter, using the same checks as
                // a single row.
                queueSync(getAdapter().getItems());
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so the listener does not
        // outlive the visible screen.
        RepCloudAccount.getCurrent()
                .getSharedRepository()
                .getSyncService()
                .unregisterSyncListener(syncListener2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RepCloudAccount.getCurrent()
                .getSharedRepository()
                .getSyncService()
                .registerSyncListener(syncListener2);
    }
}
