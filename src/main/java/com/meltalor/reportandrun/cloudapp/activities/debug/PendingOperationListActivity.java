/*
 * Debug screen that lists the locally stored pending sync operations, newest first, and lets the
 * user inspect or patch each one. loadItems chooses between all operations and only active ones
 * based on showAll; the options menu flips that flag and reloads. Each row's long-press menu
 * carries the row view as its action view, so every handler reads the view holder tag to find the
 * adapter position and the operation. Export, repair and reset look up the operation's resource on
 * the io scheduler, using an empty BaseRepCloudModel when none is found. A sync listener is
 * registered in onResume and removed in onPause.
 */
package com.meltalor.reportandrun.cloudapp.activities.debug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.reports.ListItemHelpers;
import app.util.DialogUtils;
import app.util.LogSharer;
import app.util.StringUtils;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.BaseDataItemListActivity;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.ImageTwoLineViewHolder;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.local.PendingOperationDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.BaseSyncService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.SyncService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedImageService;

import sync.listeners.PendingSyncListener;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PendingOperationListActivity extends BaseDataItemListActivity<PendingOperation> {

    /**
     * Held in a final field so that onPause unregisters the same instance that onResume
     * registered.
     */
    private final BaseSyncService.SyncListener syncListener3 = new PendingSyncListener(this);
    /**
     * When false, the list loads dao.indexActive() and finished rows are disabled. When true, it
     * loads dao.all() and every row stays enabled.
     */
    private boolean showAll = false;

    // newest operations first
    private static int compareByCreatedDescending(PendingOperation i1, PendingOperation i2) {
        // Negating the ascending compareTo reverses the order, so an operation created later
        // compares as smaller and sorts above an older one.
        return -i1.created_at.compareTo(i2.created_at);
    }

    private static String buildOperationReport(PendingOperation operation, BaseRepCloudModel item) throws Exception {
        // Only image upload operation types have a local file to inspect. For every other type the
        // report keeps the placeholder path "..." and exists = false.
        boolean isImageType = Arrays.asList(PendingOperation.OperationType.IMAGE_UPLOAD_OPERATIONS)
                .contains(operation.operation_type);

        String filePath = "...";
        boolean exists = false;
        if (isImageType) {
            SharedImageService sharedImageService = RepCloudAccount.getCurrent().getSharedRepository()
                    .getSharedImageService();
            // blockingGet waits for the image lookup on the calling thread, which is the io
            // scheduler from onOutputSelected. If the lookup completes empty it falls back to an
            // empty-path File, so f is never null here.
            File f = sharedImageService.getImageFile(
                    item.getClass(),
                    item.getSharedResourceId(),
                    SharedImageService.getImagePurpose(operation.operation_type),
                    "NO FILE"
            ).blockingGet(new File(""));
            // A failure while reading the path or checking existence is only printed; the report
            // then keeps the defaults set above.
            try {
                filePath = f.getPath();
                exists = f.exists();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        SyncService syncService = RepCloudAccount.getCurrent().getSharedRepository().getSyncService();
        boolean isCorrupt = syncService.isCorrupt(operation);

        // The report has three blocks: the file line with the corruption flag, then the resource's
        // toString, then the operation's toString. For a missing resource, the empty model's
        // toString is printed.
        return "FILE = " + filePath + ", exists = " + exists + "\n"
                + "isCorrupt = " + isCorrupt + "\n\n"
                + "Resource:---------------\n"
                + item.toString() + "\n\n"
                + "Pending Operation:------\n"
                + operation.toString()
                ;
    }

    private void showOutput(String output) throws Exception {
        LogSharer.shareText(this, "Pending Operation Output", output);
    }

    /**
     * The disposable argument is ignored. The only effect is reloading the list so that a purged
     * operation disappears.
     */
    private void onPurgeFinished(io.reactivex.disposables.Disposable c) throws Exception {
        reloadData();
    }

    /**
     * The dialog arguments are unused. The purge runs on the io scheduler and the result is
     * observed on the main thread. doFinally reloads the list after both success and error, and
     * errors are routed to handleError.
     */
    private void purgeResource(SyncService syncService, PendingOperation op, DialogInterface dialogInterface, int i) {
        syncService
                .purgeResourceAndOperations(op)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> onPurgeFinished(null))
                .subscribe(() -> {}, this::handleError);
    }

    private void showCannotFixMessage() {
        DialogUtils.showMessageDialog(this,
                "Cannot fix",
                "The resources does not have an attached container id"
        );
    }

    private void showFixedMessage() {
        DialogUtils.showMessageDialog(this,
                "Fixed",
                "inferred the container id from the resource"
        );
    }

    /**
     * Called from doOnSuccess on the io scheduler, so its dialogs are posted with runOnUiThread.
     * The container id is inferred from the resource through the model constraints. If the
     * resource has none, the operation is left unchanged.
     */
    private void repairContainer(PendingOperation operation, BaseRepCloudModel deletedResource) throws Exception {

        SharedResourceId resourceId = RepCloudAccount.getCurrent().getSharedRepository()
                .getLocalDatabase()
                .getModelConstraints()
                .getContainerId(deletedResource);

        if (!resourceId.hasId()) {
            runOnUiThread(() -> showCannotFixMessage());
            return;
        }

        // Both the remote and the local container id are copied before the single update call
        // persists the operation.
        operation.container_remote_id = resourceId.getRemoteId();
        operation.container_local_id = resourceId.getLocalId();
        RepCloudAccount.getCurrent().getSharedRepository()
                .getLocalDatabase()
                .getPendingOperationDAO()
                .update(operation);

        runOnUiThread(() -> showFixedMessage());
    }

    private void showAttemptsResetMessage() {
        DialogUtils.showMessageDialog(this,
                "Reset",
                "Reset the attempt count."
        );
    }

    private void resetAttemptCount(PendingOperation operation, BaseRepCloudModel item) throws Exception {
        // The item argument is unused. Only the attempt counter on the operation is zeroed and
        // saved.
        operation.no_attempts = 0;
        RepCloudAccount.getCurrent().getSharedRepository()
                .getLocalDatabase()
                .getPendingOperationDAO()
                .update(operation);
        runOnUiThread(() -> showAttemptsResetMessage());
    }

    protected boolean isSelectable() {
        return true;
    }

    @Override
    protected ImageTwoLineViewHolder.RowData toRowData(PendingOperation item) {
        // The image, flag, date and subtitle slots are delegated to ListItemHelpers with the
        // RowData itself as argument. The title and description are built from the operation.
        return new ImageTwoLineViewHolder.RowData() {
            @Override
            public Maybe getImageUrlStream() {
                return ListItemHelpers.getItemOptional(this);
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
                // The first matching state wins: finished beats attempted, and attempted beats
                // created. For example, an unfinished operation with no_attempts 3 and a blank
                // error message renders as "attempted (3) <time>; " because defaultIfBlank
                // substitutes an empty string.
                return (item.finished_at != null) ? String.format(Locale.getDefault(), "completed %s", item.finished_at.toString()) :
                        (item.attempted_at != null) ? String.format(Locale.getDefault(), "attempted (%d) %s; %s", item.no_attempts, item.attempted_at.toString(), StringUtils.defaultIfBlank(item.last_error_message, "")) :
                                String.format(Locale.getDefault(), "created %s", item.created_at.toString())
                        ;
            }

            @Override
            public CharSequence getTitle() {
                // The title joins the lowercased weight, the operation type split by
                // splitCamelCase and lowercased, and the friendly description in single quotes.
                return String.format(Locale.getDefault(), "%s %s '%s'",
                        item.operation_weight.toString().toLowerCase(),
                        StringUtils.splitCamelCase(item.operation_type.toString()).toLowerCase(),
                        item.friendly_description
                );
            }
        };
    }

    public boolean isItemDisabled(PendingOperation item) {
        // A row is disabled only in the active view and only when its operation is finished. In
        // the show-all view nothing is disabled.
        return !showAll && item.finished_at != null;
    }

    protected void onOutputSelected(MenuItem menuItem) {
        // The action view is the long-pressed row set in onCreateContextMenu. Its view_holder tag
        // yields the holder, and the holder's current adapter position indexes the operation in
        // the adapter.
        View actionView = menuItem.getActionView();
        RecyclerView.ViewHolder tag = (RecyclerView.ViewHolder) actionView.getTag(R.id.view_holder);
        int pos = tag.getAdapterPosition();
        PendingOperation operation = (PendingOperation) getAdapter().getItem(pos);
        // The resource is fetched by its type and local id. A missing resource becomes an empty
        // model so the report can still be built. The lookup and the report build run on the io
        // scheduler; sharing happens on the main thread.
        RepCloudAccount.getCurrent().getSharedRepository()
                .getLocalDatabase()
                .<BaseRepCloudModel>getDAO(operation.resource_type)
                .getFromLocalId(operation.local_resource_id)
                .defaultIfEmpty(new BaseRepCloudModel())
                .map(item -> buildOperationReport(operation, item))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showOutput)
        ;
    }

    protected void onPurgeSelected(MenuItem menuItem) {
        View actionView = menuItem.getActionView();
        RecyclerView.ViewHolder tag = (RecyclerView.ViewHolder) actionView.getTag(R.id.view_holder);
        int pos = tag.getAdapterPosition();
        PendingOperation operation = (PendingOperation) getAdapter().getItem(pos);
        // The sync service is captured now so the dialog's accept lambda uses it later.
        SyncService syncService = RepCloudAccount.getCurrent().getSharedRepository().getSyncService();

        // Nothing is purged until the user accepts. Cancel only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Purge Resource")
                .setMessage(String.format(Locale.ENGLISH, "Are you sure you want to purge resource[id=%d]", operation.id))
                .setPositiveButton(R.string.accept, (dialogInterface, i) -> purgeResource(syncService, operation, dialogInterface, i))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();

    }

    @Override
    public Comparator<PendingOperation> getComparator() {
        return PendingOperationListActivity::compareByCreatedDescending;
    }

    protected void onRepairContainerSelected(MenuItem menuItem) {
        View actionView = menuItem.getActionView();
        int pos = ((RecyclerView.ViewHolder) actionView.getTag(R.id.view_holder))
                .getAdapterPosition();
        PendingOperation operation = (PendingOperation) getAdapter().getItem(pos);

        // An operation that already carries a container id needs no repair, so the lookup below is
        // skipped.
        SharedResourceId containerId = SharedResourceIdHelpers.containerId(operation);
        if (containerId.hasId()) {
            DialogUtils.showMessageDialog(this, "Already has container", "...");
            return;
        }

        // This follows the same lookup as export, but the work happens in doOnSuccess on the io
        // scheduler. subscribe() is called with no error consumer.
        RepCloudAccount.getCurrent().getSharedRepository()
                .getLocalDatabase()
                .<BaseRepCloudModel>getDAO(operation.resource_type)
                .getFromLocalId(operation.local_resource_id)
                .defaultIfEmpty(new BaseRepCloudModel())
                .doOnSuccess(deletedResource -> repairContainer(operation, deletedResource))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    protected Flowable<List<PendingOperation>> loadItems() {
        PendingOperationDAO dao = RepCloudAccount.getCurrent().getSharedRepository()
                .getLocalDatabase()
                .getPendingOperationDAO();
        // The flag is read at every load, so it must be set before reloadData is called.
        return showAll ? dao.all() : dao.indexActive();
    }

    protected void onResetAttemptSelected(MenuItem menuItem) {
        View actionView = menuItem.getActionView();
        int pos = ((RecyclerView.ViewHolder) actionView.getTag(R.id.view_holder))
                .getAdapterPosition();
        PendingOperation operation = (PendingOperation) getAdapter().getItem(pos);
        RepCloudAccount.getCurrent().getSharedRepository()
                .getLocalDatabase()
                .<BaseRepCloudModel>getDAO(operation.resource_type)
                .getFromLocalId(operation.local_resource_id)
                .defaultIfEmpty(new BaseRepCloudModel())
                .doOnSuccess(item -> resetAttemptCount(operation, item))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    protected void bindItem(PendingOperation item, int pos) {
        // Binding an unfinished row asks the sync service to try it, so every bind of a visible
        // pending row can start a sync attempt. Finished operations are skipped.
        if (item.finished_at == null)
            RepCloudAccount.getCurrent().getSharedRepository().getSyncService().trySync(item);
    }

    @Override
    protected boolean areItemsEqual(PendingOperation oldItem, PendingOperation newItem) {
        // Returning true for every pair makes the diff treat the contents of all matched items as
        // unchanged.
        return true;
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_two_text;
    }

    @Override
    public View.OnCreateContextMenuListener getItemContextMenuListener() {
        return new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // All four entries carry the row view v as their action view, which is how the
                // selection handlers recover the row and its operation.
                menu.add(0, R.id.output_pending_operation, 0, "Export")
                        .setActionView(v);
                menu.add(0, R.id.purge_resource, 0, "Purge")
                        .setActionView(v);
                menu.add(0, R.id.repair_container, 0, "Repair Container")
                        .setActionView(v);
                menu.add(0, R.id.reset_attempt_count, 0, "Reset Attempt Count")
                        .setActionView(v);
            }
        };
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Returns true for the four menu ids this screen added; any other id returns false.
        switch (item.getItemId()) {
            case R.id.output_pending_operation:
                onOutputSelected(item);
                return true;
            case R.id.purge_resource:
                onPurgeSelected(item);
                return true;
            case R.id.repair_container:
                onRepairContainerSelected(item);
                return true;
            case R.id.reset_attempt_count:
                onResetAttemptSelected(item);
                return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu topMenu) {
        getMenuInflater().inflate(R.menu.menu_pending_operation_list, topMenu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.show_all:
                // Each toggle sets showAll before reloadData so that loadItems picks the matching
                // DAO query.
                showAll = true;
                reloadData();
                return true;
            case R.id.show_active:
                showAll = false;
                reloadData();
                return true;
            case R.id.sync:
                // Starts an immediate push through pushNow.
                pushNow();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the listener here pairs with the registration in onResume, so the service holds
        // no reference to a paused screen.
        RepCloudAccount.getCurrent().getSharedRepository()
                .getSyncService()
                .unregisterSyncListener(syncListener3);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Only the toggle that switches to the other mode is visible, so exactly one of show-all
        // and show-active appears at a time.
        menu.findItem(R.id.show_all).setVisible(!showAll);
        menu.findItem(R.id.show_active).setVisible(showAll);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered each time the screen resumes, matching the removal in
        // onPause.
        RepCloudAccount.getCurrent().getSharedRepository()
                .getSyncService()
                .registerSyncListener(syncListener3);
    }
}
