/*
 * Moves a shared resource to the trash instead of removing it. The record is flagged as about to
 * be deleted and saved as a local version. A DeleteWithChildren pending operation is queued when
 * the resource has a remote id, and a Deletion record is then inserted and read back as the
 * result. deleteRemote can also be called on its own for resources that already have a remote id.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabaseDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Utils;

import java.util.Date;

public class SharedResourceTrashDeletionService {

    // ==============================================================================================
    // Fields
    // ==============================================================================================

    private final LocalDatabase db;

    // ==============================================================================================
    // Constructor
    // ==============================================================================================

    public SharedResourceTrashDeletionService(LocalDatabase db) {
        this.db = db;
    }

    // ==============================================================================================
    // Public Methods
    // ==============================================================================================

    public Deletion delete(BaseRepCloudModel sharedResource, boolean deleteChildren) {
        // Only full deletions are supported; deleteChildren false always throws.
        if (!deleteChildren) {
            throw new IllegalArgumentException();
        }

        // Report groups and report item groups need a remote id. Other types without one get only
        // the flag update and the trash record, and no pending operation.
        if (!sharedResource.getSharedResourceId().hasRemoteId() &&
                (sharedResource.getClass() == ReportGroup.class || sharedResource.getClass() == ReportItemGroup.class)
        ) {
            throw new IllegalArgumentException("resource must be remotely stored before it can be deleted");
        }

        sharedResource.will_be_deleted = true;
        sharedResource.is_local_version = true;
        sharedResource.updated_at = new Date();

        // The DAO is chosen by the exact class, so the flags are stored before any operation is
        // queued.
        db.<BaseRepCloudModel>getDAO(sharedResource.getClass()).update(sharedResource);

        if (sharedResource.id != null) {
            deleteRemote(sharedResource);
        }

        long trashId = db.getDeletionDAO().insert(Deletion.from(sharedResource));

        // The insert returns the new local id, which is used to read back the stored Deletion as
        // the return value.
        return db.getDeletionDAO().getFromLocalId(trashId).blockingGet();
    }

    // ==============================================================================================
    // Methods
    // ==============================================================================================

    void deleteRemote(BaseRepCloudModel sharedResource) {
        if (!sharedResource.getSharedResourceId().hasRemoteId()) {
            throw new IllegalArgumentException("resource must be remotely stored");
        }

        // The flags are set again here so direct callers of this method get them as well.
        sharedResource.will_be_deleted = true;
        sharedResource.is_local_version = true;

        PendingOperation operation = new PendingOperation();
        operation.space_id = sharedResource.space_id;
        operation.operation_type = PendingOperation.OperationType.DeleteWithChildren;
        operation.resource_type = sharedResource.getClass();
        operation.local_resource_id = sharedResource.local_id;
        operation.remote_resource_id = sharedResource.id;
        operation.operation_weight = PendingOperation.OperationWeight.normal;
        operation.friendly_description = Utils.extractFriendlyDescription(sharedResource);

        LocalDatabaseDAO dao = db.getDAO(sharedResource.getClass());

        // The resource update is handed over as a callback rather than run here; insertOperation
        // decides when it runs.
        db.getPendingOperationDAO().insertOperation(
                operation,
                () -> dao.update(sharedResource)
        );
    }
}
