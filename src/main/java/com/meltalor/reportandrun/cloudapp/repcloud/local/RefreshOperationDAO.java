/*
 * Tracks refresh operations keyed by a refresh hash. tryCommence runs on the io scheduler and
 * decides whether a refresh may start. It inserts a new record when none exists, gives nothing
 * when RefreshService refuses, or otherwise reuses the old row while keeping its refreshed range.
 * storeUpdates then writes the pulled models through the database's model constraints and widens
 * the operation's range. Finishing, cancelling, failing and clearing are left to the subclass.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.helpers.BaseRepCloudModelHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.RefreshOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.constraints.ModelConstraints;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.pull.RefreshService;

import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import io.reactivex.Maybe;

/**
 * manages refresh operations
 */
public abstract class RefreshOperationDAO {

    /**
     * Supplies the ModelConstraints that _storeUpdates writes through.
     */
    private LocalDatabase localDatabase;

    public RefreshOperationDAO(LocalDatabase localDatabase) {
        this.localDatabase = localDatabase;
    }

    public abstract void clear();

    public abstract void clearResource(Class<? extends BaseRepCloudModel> resource_type);

    public abstract void clearResource(Class<? extends BaseRepCloudModel> resource_type, long resource_id);

    public abstract void clearContainer(Class<? extends BaseRepCloudModel> container_type, long container_id);

    public abstract RefreshOperation get(long id);

    public abstract Maybe<RefreshOperation> get(String refresh_hash);

    public abstract long insert(RefreshOperation operation);

    public abstract void update(RefreshOperation operation);

    // stores the updates unless the operation is missing, cancelled or there is nothing to store
    public <Q extends BaseRepCloudModel> List<Q> storeUpdates(
            Long refresh_operation_id, List<Q> updates, Date checkpoint) {
        RefreshOperation operation = get(refresh_operation_id);
        // A missing or cancelled operation, or an empty batch, returns a new empty list. In these
        // cases nothing is stored and the operation's range and check-in stay unchanged.
        if(operation == null || operation.is_cancelled || (updates.size() == 0)) {
            return Collections.emptyList();
        }
        _storeUpdates(updates, checkpoint, operation);
        return updates;
    }

    public Maybe<RefreshOperation> tryCommence(
            RefreshOperation new_operation,
            long refresh_spacing,
            long now)
    {
        // If _tryCommence returns null, Maybe.fromCallable completes without a value, so
        // subscribers get an empty Maybe. The database work runs on the io scheduler.
        return
            Maybe.fromCallable(() -> _tryCommence(new_operation, refresh_spacing, now))
            .subscribeOn(Schedulers.io());
    }

    void _storeUpdates(List<? extends BaseRepCloudModel> updates, Date checkpoint, RefreshOperation operation) {
        ModelConstraints constraints = localDatabase.getModelConstraints();
        // Deletions in the batch are handled before the remaining updates are preserved and
        // inserted.
        constraints.processDeletions(updates);
        constraints.preserveAndInsert(updates);
        operation.refresh_check_in = new Date();
        // Each bound is recomputed from the batch, with the operation's previous bound passed in
        // alongside the updates.
        operation.refreshed_to = BaseRepCloudModelHelpers.latestDate(updates, operation.refreshed_to);
        operation.refreshed_from = BaseRepCloudModelHelpers.earliestDate(updates, operation.refreshed_from);
        update(operation);
    }

    protected RefreshOperation _tryCommence(
            RefreshOperation new_operation,
            long refresh_spacing,
            long now)
    {
        // check previous refresh operation
        RefreshOperation old_operation = get(new_operation.refresh_hash).blockingGet();

        // no current record, refresh is allowed but will insert new record
        if(old_operation == null) {
            // insert returns the new row id, and the row is read back so the caller gets the
            // stored record.
            return get(insert(new_operation));
        }

        // we cannot refresh
        if(!RefreshService.canRefresh(old_operation, refresh_spacing, now)) {
            // A refusal here becomes an empty Maybe through tryCommence.
            return null;
        }

        // re-use old refresh operation and fill out fields for new operation
        new_operation.id = old_operation.id;
        // Taking the old id makes update overwrite the existing row. Copying the refreshed range
        // keeps the span already covered.
        new_operation.refreshed_to = old_operation.refreshed_to;
        new_operation.refreshed_from = old_operation.refreshed_from;

        // store the re-used operation
        update(new_operation);

        return new_operation;
    }

    public abstract int finish(String refresh_operation_id, Date finished_at);

    public abstract int cancelled(String refresh_operation_id, Date finished_at);

    public abstract int fail(String refresh_operation_id);

    /**
     * clear rep cloud refresh records for this model as container and as resource.
     * Used if it is possible that the local data has become inconsistent
     * (config changes for instance)
     */
    public void clear(BaseRepCloudModel model) {
        // Only models with a remote id are cleared; a model with no remote id returns with nothing
        // changed.
        if(model.getRemoteId() == null) {
            return;
        }
        // The same remote id is cleared twice: once where the model is a container and once where
        // it is a resource.
        clearContainer(model.getClass(), model.getRemoteId());
        clearResource(model.getClass(), model.getRemoteId());
    }

}
