/*
 * Base list screen for cloud models that adds sorting and bulk deletion. The sortOrder field picks
 * one of four comparators in getComparator. The sort dialog maps that order to and from list
 * indices in label order. Deletion checks each selected item, then asks the permission service,
 * then asks for confirmation. It then removes the items from the adapter and deletes them one by
 * one on the io scheduler. filterItems records each item's latest date and deletion flag in
 * itemStates, and canEditItem reads them back.
 */
package app.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.ActionMode;

import app.navigation.ActivityLauncher;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.base_lists.BaseDataItemListActivity;
import com.meltalor.reportandrun.cloudapp.activities.members.MemberListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.Privileges;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class RepListActivity<DataType extends BaseRepCloudModel> extends BaseDataItemListActivity<DataType> {
    /**
     * Keyed by shared resource id. An entry is replaced only when a newer date arrives.
     */
    private final Map<SharedResourceId,ItemState> itemStates = new HashMap<>();
    private RepListActivity.SortOrder sortOrder = SortOrder.dateDescending;

    /**
     * When this is false, the dialog offers only the two date labels, so only indices 0 and 1 can
     * be picked.
     */
    protected boolean supportsTextSort() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseRepCloudModel> Comparator<T> dateAscendingComparator() {
        return (model, model2) -> compareDateAscending(model, model2);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseRepCloudModel> Comparator<T> dateDescendingComparator() {
        return (model, model2) -> compareDateDescending(model, model2);
    }

    /**
     * A missing date compares lower. For example, null against any date gives -1, so undated items
     * come first.
     */
    private static int compareDateAscending(BaseRepCloudModel data, BaseRepCloudModel data2) {
        if (data.updated_at == null && data2.updated_at == null) {
            return 0;
        } else if (data.updated_at == null) {
            return -1;
        } else if (data2.updated_at == null) {
            return 1;
        } else {
            return data.updated_at.compareTo(data2.updated_at);
        }
    }

    /**
     * The result is negated: January against February gives a negative compareTo, which is negated
     * to positive, so February sorts first. The null branches match compareDateAscending, so
     * undated items come first here as well.
     */
    private static int compareDateDescending(BaseRepCloudModel data, BaseRepCloudModel data2) {
        if (data.updated_at == null && data2.updated_at == null) {
            return 0;
        } else if (data.updated_at == null) {
            return -1;
        } else if (data2.updated_at == null) {
            return 1;
        } else {
            return -data.updated_at.compareTo(data2.updated_at);
        }
    }

    public void startDeleteFlow(ActionMode mode, Class<? extends BaseRepCloudModel> userRole, Class<? extends BaseRepCloudModel> object) {
        // If any selected item fails canDelete, the flow stops with no message and no permission
        // request.
        for (DataType dataItem : getAdapter().getSelectedItems()) {
            if (!canDelete(dataItem)) {
                return;
            }
        }

        // The permission result completes to show the confirmation, or errors into handleError.
        getPermissionService()
                .in(userRole, containerId)
                .can(Privileges.DeleteAndChildren, object)
                .subscribe(() -> onBulkDeleteStarted(mode), this::handleError);
    }

    /**
     * Hook for screens with items that cannot be deleted; by default every item can.
     */
    protected boolean canDelete(DataType item) {
        return true;
    }

    private void onBulkDeleteStarted(ActionMode mode) throws Exception {
        showDeleteConfirmation(() -> exitSelectionMode(mode));
    }

    private void exitSelectionMode(ActionMode mode) {
        // Deletes with notify set to true and then closes the contextual action bar if there is
        // one.
        deleteSelected(true);
        if (mode != null) {
            mode.finish();
        }
    }

    protected void deleteSelected(boolean notify) {
        // collectSelectedModels has already removed these rows from the adapter, so the list
        // updates before the deletion runs.
        List<DataType> items = collectSelectedModels(getAdapter().getSelectedIds());

        // defer delays deleteModels until subscription, and subscribeOn moves that work, including
        // the blocking calls, onto the io scheduler. The result is observed on the main thread.
        Completable
                .defer(() -> deleteModels(items, notify))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(RepListActivity::doNothing, this::handleError);
    }

    private static void doNothing() throws Exception {
        // purposely do nothing
    }

    /**
     * Deletes sequentially and blocks on each call. The first error stops the loop, so later items
     * are not deleted even though they have already left the adapter. The auto-push runs only
     * after every delete succeeds.
     */
    private CompletableSource deleteModels(List<DataType> items, boolean notify) throws Exception {
        for(BaseRepCloudModel data : items) {
            Throwable error = RepCloudAccount.getCurrent()
                    .getSharedRepository()
                    .delete(data, notify)
                    .blockingGet();

            if (error != null) {
                return Completable.error(error);
            }
        }

        autoPushIfEnabled();
        return Completable.complete();
    }

    public Comparator<DataType> textDescendingComparator() {
        return (model, model2) -> compareTextDescending(model, model2);
    }

    /**
     * Needs getModelText, so it works only on screens that override it.
     */
    private int compareTextDescending(BaseRepCloudModel data, BaseRepCloudModel data2) {
        String text = getModelText((DataType)data);
        String text2 = getModelText((DataType)data2);
        if (text == null && text2 == null) {
            return 0;
        } else if (text == null) {
            return -1;
        } else if (text2 == null) {
            return 1;
        }
        return -text.compareTo(text2);
    }

    /**
     * Subclasses that return true from supportsTextSort must override this, or sorting by text
     * throws.
     */
    protected String getModelText(DataType item) {
        throw new UnsupportedOperationException();
    }

    public Comparator<DataType> textAscendingComparator() {
        return (model, model2) -> compareTextAscending(model, model2);
    }

    private int compareTextAscending(BaseRepCloudModel data, BaseRepCloudModel data2) {
        String text = getModelText((DataType)data);
        String text2 = getModelText((DataType)data2);
        if (text == null && text2 == null) {
            return 0;
        } else if (text == null) {
            return -1;
        } else if (text2 == null) {
            return 1;
        }
        return text.compareTo(text2);
    }

    /**
     * The indices follow the label order in getSortOrderLabels, not the enum's declaration order.
     */
    public int sortOrderToIndex(SortOrder order) {
        switch (order) {
            case dateDescending:
                return 0;
            case dateAscending:
                return 1;
            case alphabeticDescending:
                return 2;
            case alphabeticAscending:
                return 3;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * This is the inverse of sortOrderToIndex. For example, index 2 gives alphabeticDescending.
     */
    public SortOrder indexToSortOrder(int i) {
        switch (i) {
            case 0:
                return SortOrder.dateDescending;
            case 1:
                return SortOrder.dateAscending;
            case 2:
                return SortOrder.alphabeticDescending;
            case 3:
                return SortOrder.alphabeticAscending;
            default:
                throw new IllegalStateException();
        }
    }

    public String[] getSortOrderLabels() {
        if (supportsTextSort()) {
            return new String[] {
                getString(R.string.order_date_descending), getString(R.string.order_date_ascending),
                getString(R.string.order_text_descending), getString(R.string.order_text_ascending)
            };
        } else {
            return new String[] {getString(R.string.order_date_descending), getString(R.string.order_date_ascending)};
        }
    }

    @Override
    public boolean canEditItem(DataType dataItem) {
        // Items that filterItems has not yet seen have no entry, so the result is false.
        ItemState itemState = itemStates.get(dataItem.getSharedResourceId());

        return itemState != null && itemState.willBeDeleted;
    }

    /**
     * Each found item is added to the result and removed from the adapter. Ids that are not found
     * are logged and skipped. The result follows the set's iteration order.
     */
    public List<DataType> collectSelectedModels(Set<SharedResourceId> identifiers) {
        List<DataType> items = new ArrayList<>();

        for (SharedResourceId id : identifiers) {
            @SuppressWarnings("unchecked")
            DataType item = (DataType) getAdapter().findById(id);
            if (item == null) {
                Log.i("BaseRepModelListAct", String.format("deleteSelectedIds: resource missing[%s]", id.toString()));
                continue;
            }
            items.add(item);
            getAdapter().removeItem(id);
        }

        return items;
    }

    @Override
    public Comparator<DataType> getComparator() {
        switch (sortOrder) {
            case dateDescending:
                return dateDescendingComparator();
            case dateAscending:
                return dateAscendingComparator();
            case alphabeticDescending:
                return textDescendingComparator();
            case alphabeticAscending:
                return textAscendingComparator();
        }

        throw new IllegalStateException();
    }

    public void setSortOrder(RepListActivity.SortOrder sortOrder) {
        this.sortOrder = sortOrder;
        // Re-sorts right away, and the adapter picks up the new order through getComparator.
        getAdapter().sortItems();
    }

    @Override
    protected boolean areItemsEqual(DataType localItem, DataType remoteItem) {
        // Items count as equal when either date is missing or the remote date is not strictly
        // later. For example, equal timestamps are equal, and a remote item one second newer is
        // not.
        return remoteItem.updated_at == null || localItem.updated_at == null || !remoteItem.updated_at.after(localItem.updated_at);
    }

    protected void openCreateScreen(Report.Container container) {
        Intent intent = Henson
                .with(this)
                .newReportDetails()
                .containerId(containerId)
                .container(container)
                .detailsType(BaseRepCloudDetailsActivity.DetailsType.Create)
                .resourceId(SharedResourceId.noId())
                .spaceId(space_id)
                .membershipString(membershipString)
                .build();

        startActivity(intent);
    }

    protected void startCreateFlow(Report.Container container) {
        // Checks the Create privilege for reports inside the container's model class, and opens
        // the create screen only on success.
        getPermissionService()
                .in(container.toModelClass(), containerId)
                .can(Privileges.Create, Report.class)
                .subscribe(() -> onCreateConfirmed(container), this::handleError);
    }

    private void onCreateConfirmed(Report.Container container) throws Exception {
        openCreateScreen(container);
    }

    public void showSortDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_sort_order)
                .setSingleChoiceItems(getSortOrderLabels(), sortOrderToIndex(sortOrder), this::onSortChosen)
                .create()
                .show();
    }

    private void onSortChosen(DialogInterface dialog, int i) {
        setSortOrder(indexToSortOrder(i));
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // When this is the task's last activity, it hands off to the member list instead of using
        // the default back handling, unless this already is the member list.
        if (isTaskRoot() && !(this instanceof MemberListActivity)) {
            ActivityLauncher.openMemberList(this, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected List<DataType> filterItems(List<DataType> dataItems) {
        // Only records state. The same list is returned unchanged.
        for (DataType item : dataItems) {

            SharedResourceId id = item.getSharedResourceId();
            ItemState state = itemStates.get(id);

            // An item without a date is stamped with the current time, so each pass refreshes its
            // entry.
            Date updateDate = app.util.ObjectUtils.firstNonNull(new Date[]{item.updated_at, new Date()});

            if (state == null || state.updatedAt.before(updateDate)) {
                // An item counts as flagged if it is scheduled for deletion or already deleted.
                boolean flagged = item.will_be_deleted || item.is_deleted;
                itemStates.put(id, new ItemState(updateDate, flagged));
            }
        }

        return dataItems;
    }

    private static class ItemState {
        public Date updatedAt;
        public boolean willBeDeleted;

        public ItemState(Date updatedAt, boolean willBeDeleted) {
            this.updatedAt = updatedAt;
            this.willBeDeleted = willBeDeleted;
        }
    }

    /**
     * The declaration order differs from the dialog indices, and sortOrderToIndex maps them
     * explicitly.
     */
    enum SortOrder {
        dateAscending,
        dateDescending,
        alphabeticAscending,
        alphabeticDescending
    }
}
