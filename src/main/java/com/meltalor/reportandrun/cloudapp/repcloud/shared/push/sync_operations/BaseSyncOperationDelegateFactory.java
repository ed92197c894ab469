/*
 * Static checks that delegate factories use to make sure a pending operation carries a positive
 * server id before it runs: for the container on creation, and for the resource itself on update
 * or deletion. Each check looks in three places in order: the operation itself, the remote id the
 * pending-operation DAO holds for the local id, and the id stored on the local model. Each lookup
 * writes its value onto the operation, the check stops at the first positive id, and
 * MissingRemoteIdException is thrown when none is found.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.IDataContext;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.MissingRemoteIdException;

abstract class BaseSyncOperationDelegateFactory implements ISyncOperationDelegate.Factory {

    static void checkAndFixIdsForCreation(PendingOperation operation, IDataContext dataContext) throws MissingRemoteIdException {
        if (operation.container_type == null) {
            throw new IllegalArgumentException("Creation operations must have a container type");
        }
        if (hasContainerRemoteId(operation)) {
            return;
        }
        operation.container_remote_id = dataContext.getLocalDatabase().getPendingOperationDAO().getRemoteId(operation.container_type, operation.container_local_id);
        if (hasContainerRemoteId(operation)) {
            return;
        }
        // A missing local record falls back to a fresh BaseRepCloudModel, whose id then decides
        // the final check.
        operation.container_remote_id = dataContext.getLocalDatabase().get(operation.container_type,
                SharedResourceIdHelpers.containerId(operation)).blockingGet(new BaseRepCloudModel()).id;
        if (!hasContainerRemoteId(operation)) {
            throw new MissingRemoteIdException();
        }
    }

    /**
     * Same three-step lookup as for updates, applied to the resource id rather than the container
     * id.
     */
    static void checkAndFixIdsForDeletion(PendingOperation operation, IDataContext dataContext) throws MissingRemoteIdException {
        if (operation.resource_type == null) {
            throw new IllegalArgumentException("Delete operations must have a resource type");
        }
        if (hasRemoteId(operation)) {
            return;
        }
        operation.remote_resource_id = dataContext.getLocalDatabase().getPendingOperationDAO().getRemoteId(operation.resource_type, operation.local_resource_id);
        if (hasRemoteId(operation)) {
            return;
        }
        // As with creation, a missing local record falls back to a fresh BaseRepCloudModel's id.
        operation.remote_resource_id = dataContext.getLocalDatabase().get(operation.resource_type,
                SharedResourceIdHelpers.resourceId(operation)).blockingGet(new BaseRepCloudModel()).id;
        if (!hasRemoteId(operation)) {
            throw new MissingRemoteIdException();
        }
    }

    static void checkAndFixIdsForUpdate(PendingOperation operation, IDataContext dataContext) throws MissingRemoteIdException {
        if (operation.resource_type == null) {
            throw new IllegalArgumentException("Update operations must have a resource type");
        }
        if (hasRemoteId(operation)) {
            return;
        }
        operation.remote_resource_id = dataContext.getLocalDatabase().getPendingOperationDAO().getRemoteId(operation.resource_type, operation.local_resource_id);
        if (hasRemoteId(operation)) {
            return;
        }
        operation.remote_resource_id = dataContext.getLocalDatabase().get(operation.resource_type,
                SharedResourceIdHelpers.resourceId(operation)).blockingGet(new BaseRepCloudModel()).id;
        if (!hasRemoteId(operation)) {
            throw new MissingRemoteIdException();
        }
    }

    /**
     * Only a positive id counts, so null, 0 or -1 all send the check on to the next source.
     */
    private static boolean hasContainerRemoteId(PendingOperation operation) {
        return operation.container_remote_id != null && operation.container_remote_id > 0;
    }

    private static boolean hasRemoteId(PendingOperation operation) {
        return operation.remote_resource_id != null && operation.remote_resource_id > 0;
    }
}
