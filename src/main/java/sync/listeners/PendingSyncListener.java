package sync.listeners;

import com.meltalor.reportandrun.cloudapp.activities.base_lists.BaseDataItemListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.BaseSyncService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * A SyncListener that removes pending operations from the activity's list
 * once the resource they refer to has synced.
 */
public class PendingSyncListener implements BaseSyncService.SyncListener {

    private BaseDataItemListActivity<PendingOperation> activity;

    public PendingSyncListener(BaseDataItemListActivity<PendingOperation> activity) {

        this.activity = activity;
    }

    /**
     * The lifecycle callbacks do nothing; only elementSynced changes the list.
     */
    @Override
    public void startedSyncing(BaseSyncService service) {

    }

    @Override
    public void stoppedSyncing(BaseSyncService service) {

    }

    @Override
    public void successfulSyncing(BaseSyncService service) {

    }

    @Override
    public void failedSyncing(BaseSyncService service, Throwable throwable) {

    }

    /**
     * Removes every listed operation whose resource matches the synced element.
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void elementSynced(BaseSyncService service, Object element) {

        // Only BaseRepCloudModel elements carry a shared resource id, so anything else, null
        // included, is ignored.
        if (element == null || !(element instanceof BaseRepCloudModel)) {
            return;
        }

        SharedResourceId resourceId =  ((BaseRepCloudModel) element).getSharedResourceId();

        for (final PendingOperation operation : activity.getAdapter().getItems()) {
            // The class is compared by identity, so a subclass instance does not match. Equal ids
            // on different model types are left alone.
            if (operation.resource_type == element.getClass()
                    && SharedResourceIdHelpers.resourceId(operation).equals(resourceId)) {
                // Each match is handed to the main thread as its own task, so the loop itself never changes
                // the adapter.
                AndroidSchedulers.mainThread().scheduleDirect(() -> removeOperation(operation));
            }
        }
    }

    /**
     * Remove an operation from the list
     *
     * @param operation the operation to remove
     */
    private void removeOperation(PendingOperation operation) {

        // The item is removed by its shared resource id, not by the operation object.
        this.activity.getAdapter().removeItem(operation.getSharedResourceId());
    }
}
