/*
 * Debug screen that lists every local image entry from the current account's local database,
 * newest first, as two-line rows showing the file path, purpose and resource type. Long-pressing a
 * row offers Export, which runs image-service lookups for the entry on an io thread and shares the
 * results as text. It also offers Purge, which asks for confirmation and then deletes the entry on
 * an io thread. The context menu hands the row's view to each menu item so that
 * onContextItemSelected can recover the entry from the view holder tag.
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
import app.util.LogSharer;
import app.util.StringUtils;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.BaseDataItemListActivity;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.ImageTwoLineViewHolder;
import com.meltalor.reportandrun.cloudapp.repcloud.ContextDirectoryProvider;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.LocalImageEntry;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;

import io.reactivex.schedulers.Schedulers;

import java.util.Comparator;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

public class InternalImageListActivity extends BaseDataItemListActivity<LocalImageEntry> {

    /**
     * Built with the activity as its context and used only to resolve each entry's file for the
     * cover text.
     */
    private final ContextDirectoryProvider directoryProvider = new ContextDirectoryProvider(this);

    private static int compareByCreatedAtDesc(LocalImageEntry t1, LocalImageEntry t2) {
        // Negating compareTo reverses the order: if t1 is newer, compareTo is positive, the
        // negation is negative, and t1 sorts first.
        return -t1.created_at.compareTo(t2.created_at);
    }

    private void showEntryDetails(LocalImageEntry entry) {
        // Every call below blocks on its reactive result, so this method must run off the main
        // thread, as showEntryDetailsAsync arranges. The entry's resource type selects the DAO and
        // its local id finds the resource, which then drives the queued, present and
        // store-or-fetch queries.
        BaseRepCloudModel resource = (BaseRepCloudModel) RepCloudAccount.getCurrent()
                .getSharedRepository()
                .getLocalDatabase()
                .getDAO(entry.resource_type)
                .getFromLocalId(entry.resource_local_id)
                .blockingGet();
        boolean hasQueuedImage = RepCloudAccount.getCurrent().getSharedRepository()
                .getSharedImageService()
                .hasQueuedImage(resource, entry.image_purpose).blockingGet();
        boolean hasImage = RepCloudAccount.getCurrent()
                .getSharedRepository()
                .getSharedImageService()
                .hasImage(resource, entry.image_purpose).blockingGet();
        // Unlike the other lookups, this one is keyed by the resource type and shared resource id
        // taken from the entry itself rather than by the loaded resource.
        String imagePath = RepCloudAccount.getCurrent()
                .getSharedRepository()
                .getSharedImageService()
                .getImagePath(entry.resource_type, SharedResourceIdHelpers.resourceId(entry), entry.image_purpose, "").blockingGet();
        String storeOrFetchImagePath = RepCloudAccount.getCurrent()
                .getSharedRepository()
                .getSharedImageService()
                .storeOrFetchImagePath(resource, entry.image_purpose, "").blockingGet();
        // All four results and the entry's own string are joined one per line and handed to
        // LogSharer under a fixed title.
        LogSharer.share(this, "Local Image Entry", "hasQueued = " + hasQueuedImage
                + "\n" + "hasImage = " + hasImage
                + "\n" + "imagePath = " + imagePath
                + "\n" + "fetchImagePath = " + storeOrFetchImagePath
                + "\n" + "item = " + entry.toString()
                + "\n");
    }

    private static void deleteEntry(LocalImageEntry entry) {
        RepCloudAccount.getCurrent()
                .getSharedRepository()
                .getLocalDatabase()
                .getLocalImageEntryDAO()
                .delete(entry);
    }

    /**
     * The dialog and button arguments only match the click listener shape and are not used; the
     * delete runs on an io thread and no result is reported back.
     */
    private static void deleteEntryAsync(LocalImageEntry entry, DialogInterface dialog, int which) {
        Schedulers.io().scheduleDirect(() -> deleteEntry(entry));
    }

    private static void ignoreCancel(DialogInterface dialog, int which) {
    }

    private void showEntryDetailsAsync(LocalImageEntry entry) {
        Schedulers.io().scheduleDirect(() -> showEntryDetails(entry));
    }

    private void confirmDelete(LocalImageEntry entry) {
        // Only the positive button deletes; the neutral button runs a no-op listener, so its only
        // effect is the dialog's default dismissal.
        new AlertDialog.Builder(this)
                .setTitle("Are you sure you want to delete the entry?")
                .setPositiveButton(R.string.accept, (dialog, which) -> deleteEntryAsync(entry, dialog, which))
                .setNeutralButton(R.string.cancel, (dialog, which) -> ignoreCancel(dialog, which))
                .show();
    }

    @Override
    protected boolean shouldInjectExtras() {
        return true;
    }

    @Override
    protected ImageTwoLineViewHolder.RowData toRowData(LocalImageEntry entry) {
        return new ImageTwoLineViewHolder.RowData() {
            @Override
            public Maybe getImageUrlStream() {
                // Inside this anonymous class, this is the RowData itself, not the activity, so
                // the helpers receive the row object.
                return ListItemHelpers.getItemOptional(this);
            }

            @Override
            public boolean isLocalVersion() {
                return ListItemHelpers.isItemFlagged(this);
            }

            @Override
            public String getCoverText() {
                // The cover is the absolute path of the entry's file prefixed with file:, resolved
                // through the DAO and the activity's directory provider each time it is requested.
                return "file:" + RepCloudAccount.getCurrent()
                        .getSharedRepository()
                        .getLocalDatabase()
                        .getLocalImageEntryDAO()
                        .getFile(directoryProvider, entry)
                        .getAbsolutePath();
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
                return entry.image_purpose;
            }

            @Override
            public CharSequence getTitle() {
                return StringUtils.splitCamelCase(entry.resource_type.getSimpleName());
            }
        };
    }

    @Override
    protected void bindItem(LocalImageEntry report, int position) {
    }

    @Override
    protected boolean areItemsEqual(LocalImageEntry oldItem, LocalImageEntry newItem) {
        return true;
    }

    @Override
    public Comparator<LocalImageEntry> getComparator() {
        // Delegates to the descending created_at comparison, so the newest entries appear first.
        return (t1, t2) -> InternalImageListActivity.compareByCreatedAtDesc(t1, t2);
    }

    @Override
    protected Flowable<List<LocalImageEntry>> loadItems() {
        // Converts the DAO's index query into the Flowable of lists that the base class expects.
        return RepCloudAccount.getCurrent()
                .getSharedRepository()
                .getLocalDatabase()
                .getLocalImageEntryDAO()
                .index().toFlowable();
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_image_two_text;
    }

    @Override
    public View.OnCreateContextMenuListener getItemContextMenuListener() {
        return new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The row view is attached as each item's action view because
                // onContextItemSelected has no other way here to know which row was pressed.
                menu.add(Menu.NONE, R.id.output_local_image, Menu.NONE, "Export")
                        .setActionView(v);
                menu.add(Menu.NONE, R.id.purge_resource, Menu.NONE, "Purge")
                        .setActionView(v);
            }
        };
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Reads the view holder stored under the view_holder tag on the row view, then maps its
        // adapter position to the entry.
        RecyclerView.ViewHolder vh = (RecyclerView.ViewHolder) item.getActionView().getTag(R.id.view_holder);
        LocalImageEntry entry = getAdapter().getItem(vh.getAdapterPosition());
        switch (item.getItemId()) {
            case R.id.output_local_image:
                showEntryDetailsAsync(entry);
                return true;
            case R.id.purge_resource:
                confirmDelete(entry);
                return true;
        }
        // Returning false for unknown ids lets normal context-menu handling continue.
        return false;
    }
}
