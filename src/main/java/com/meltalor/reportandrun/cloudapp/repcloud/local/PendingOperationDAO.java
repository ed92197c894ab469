package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import app.util.StringUtils;

/**
 * Manages queries for pending operations, namely for use in
 * processing the queue
 */
public abstract class PendingOperationDAO {

    // ---------------------------------------------------------
    // abstract
    // ---------------------------------------------------------

    abstract public void update(PendingOperation operation);

    abstract public List<PendingOperation> all(int limit);

    public abstract Flowable<List<PendingOperation>> all();

    public abstract long insert(PendingOperation operation);

    public abstract int changeContainerByRemote(
        Class<? extends BaseRepCloudModel> fromContainerType,
        Long fromRemoteContainerId,
        Class<? extends BaseRepCloudModel> toContainerType,
        Long toLocalContainerId,
        Long toRemoteContainerId);

    public abstract int changeContainerByLocal(
        Class<? extends BaseRepCloudModel> fromContainerType,
        Long fromLocalContainerId,
        Class<? extends BaseRepCloudModel> toContainerType,
        Long toLocalContainerId,
        Long toRemoteContainerId);

    public abstract int delete(
            Class<? extends BaseRepCloudModel> resourceType,
            Long remoteResourceId,
            Long localResourceId);

    public abstract int deleteOp(PendingOperation op);

    public abstract Long getLocalId(
            Class<? extends BaseRepCloudModel> resourceType,
            long remoteResourceId);

    public abstract Long getRemoteId(
            Class<? extends BaseRepCloudModel> resourceType,
            Long localResourceId);

    /**
     * returns a pending operation
     * @param localId local id of resource
     * @return pending operation, empty if there is none
     */
    public abstract Maybe<PendingOperation> get(
            PendingOperation.OperationType type,
            Class<? extends BaseRepCloudModel> resource_type,
            long localId);

    /**
     * precondition id is set
     * @param id primary key of pending operation
     * @return data single
     */
    public abstract Maybe<PendingOperation> get(Long id);

    /**
     * precondition one of remote or local id is not null
     */
    public abstract Maybe<PendingOperation> getActive(
            PendingOperation.OperationType type,
            Class<? extends BaseRepCloudModel> resource_type,
            Long remoteId,
            Long localId);

    /**
     * retrieve pending operation
     */
    public abstract Maybe<PendingOperation> getByLocal(
            Class<? extends BaseRepCloudModel> resourceType,
            long localResourceId,
            PendingOperation.OperationType... operation);

    /**
     * Counts the number of pending operations (planned & active) of the given type.
     */
    public abstract Maybe<Integer> countActive(PendingOperation.OperationType... operationType);

    /**
     * Counts all pending operations.
     */
    public abstract Integer countAll();

    /**
     * index operations that are still active
     */
    public abstract Flowable<List<PendingOperation>> indexActive();

    public abstract Flowable<List<PendingOperation>> indexActive(
            PendingOperation.OperationType... operation_types);

    public abstract Flowable<List<PendingOperation>> indexActive(
            PendingOperation.OperationWeight ... weights);

    /**
     * updates pending operations that are local operations to a new remote id
     * Should be called after resources are stored, since this needs the local resource id specification
     */
    public abstract int propagateRemoteIdToResources(
            Class<? extends BaseRepCloudModel> resourceType, Long localResourceId, Long remoteResourceId);

    /**
    * updates pending operations in the space of this model where container id == the
    * new remote id to point to the new local id
    * Should be called after resources are stored, since this needs the local resource id specification
    */
    public abstract int propagateRemoteIdToContainers(
            Class<? extends BaseRepCloudModel> resourceType, Long localResourceId, Long remoteResourceId);

    // ---------------------------------------------------------
    // concrete
    // ---------------------------------------------------------

    /**
     * delete pending operations belonging to a resource
     */
    public int delete(BaseRepCloudModel model) {
        // model.id is passed as the remote id and local_id as the local id.
        return delete(model.getClass(), model.id, model.local_id);
    }

    /**
     * attempt to re-sync a pending operation
     */
    public void reuse(PendingOperation toReuse) {
        reuse(toReuse, null);
    }

    /**
     * Ensures unique transaction and then re-sets the operation so it's ready to sync again
     * @param toReuse operation to reuse
     */
    public void reuse(PendingOperation toReuse, Runnable updateForeignKeys) {
        // a reused operation gets a new transaction guid, unless it has none
        toReuse.transaction_guid =
                (StringUtils.isBlankString(toReuse.transaction_guid) ? null : UUID.randomUUID().toString());
        // The attempt counter restarts so the operation is treated as fresh.
        toReuse.no_attempts = 0;
        if(updateForeignKeys != null) {
            updateForeignKeys.run();
        }
        update(toReuse);
    }

    /**
     * Foreign keys are updated before the insert. updateForeignKeys must not be null here, unlike
     * in reuse.
     */
    public void insertOperation(PendingOperation operation, Runnable updateForeignKeys) {
        updateForeignKeys.run();
        insert(operation);
    }

    /**
     * updateForeignKeys runs even when no operation with this id is found.
     */
    public void completeOperation(long id, Runnable updateForeignKeys) {
        updateForeignKeys.run();
        PendingOperation op = get(id).blockingGet();
        if (op == null) {
            return;
        }
        op.finished_at = new Date();
        update(op);
    }

    /**
     * finished_at is cleared so the operation is no longer marked finished. The error's message is
     * kept, and it may be null.
     */
    public void failOperation(long id, Throwable e) {
        PendingOperation op = get(id).blockingGet();
        if (op == null) {
            return;
        }
        op.finished_at = null;
        op.last_error_message = e.getMessage();
        update(op);
    }

    /**
     * The model must be stored first, because propagation needs the stored local resource id.
     */
    public void propagateRemoteId(BaseRepCloudModel model, Runnable storeModel) {
        storeModel.run();
        propagateRemoteIdToContainers(model.getClass(), model.local_id, model.id);
        propagateRemoteIdToResources(model.getClass(), model.local_id, model.id);
    }

    /**
     * Update pending operations to point to an item's new container
     */
    public int changeContainer(
            Class<? extends BaseRepCloudModel> fromContainerType,
            Long fromLocalContainerId,
            Long fromRemoteContainerId,
            Class<? extends BaseRepCloudModel> toContainerType,
            Long toLocalContainerId,
            Long toRemoteContainerId)
    {
        // Both the local and the remote match may run, and their counts are added together. With
        // both ids null, nothing changes and 0 is returned.
        int result = 0;
        if(fromLocalContainerId != null) {
            result += changeContainerByLocal(
                    fromContainerType,
                    fromLocalContainerId,
                    toContainerType,
                    toLocalContainerId,
                    toRemoteContainerId
            );
        }
        if(fromRemoteContainerId != null) {
            result += changeContainerByRemote(
                    fromContainerType,
                    fromRemoteContainerId,
                    toContainerType,
                    toLocalContainerId,
                    toRemoteContainerId
            );
        }
        return result;
    }

}
