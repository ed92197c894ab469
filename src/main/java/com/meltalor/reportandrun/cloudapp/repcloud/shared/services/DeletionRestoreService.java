/*
 * Undoes a Deletion. A deletion with no remote id is reverted only locally; otherwise the remote
 * restore must complete before the same local revert runs. The local revert clears the deletion
 * flags on the target, stamps it as updated, and removes both the Deletion row and the pending
 * operations for that target.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabaseDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.DeletionService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;

import java.util.Date;

import io.reactivex.Completable;

public class DeletionRestoreService {

    private final DeletionService service;
    private final LocalDatabase db;

    public DeletionRestoreService(DeletionService service, LocalDatabase db) {
        this.service = service;
        this.db = db;
    }

    public Completable restore(Deletion deletion) {
        if (deletion.id == null)
            return this.restore_localDeletion(deletion);

        return this.restore_remoteDeletion(deletion);
    }

    public Completable restore_localDeletion(Deletion deletion) {
        LocalDatabaseDAO dao = this.db.getDAO(deletion.target_type.toResourceClass());

        // If the target is not found the Maybe is empty, so the Completable finishes without
        // touching the Deletion row or the pending operations.
        return dao.get(SharedResourceIdHelpers.targetId(deletion))
                .doOnSuccess(found -> {
                    BaseRepCloudModel resource = (BaseRepCloudModel) found;
                    resource.will_be_deleted = false;
                    // Clears is_local_version along with will_be_deleted and sets updated_at to
                    // the current time before saving.
                    resource.is_local_version = false;
                    resource.updated_at = new Date();

                    dao.update(resource);
                    this.db.getDeletionDAO().delete(deletion);
                    // Removes pending operations matched by the target's resource class and the
                    // deletion's target_id and local_id.
                    this.db.getPendingOperationDAO().delete(deletion.target_type.toResourceClass(), deletion.target_id, deletion.local_id);
                })
                .ignoreElement();
    }

    public Completable restore_remoteDeletion(Deletion deletion) {
        // andThen subscribes to the local revert only after the remote restore completes; a remote
        // error leaves local data unchanged.
        return this.service.restore(deletion.space_id, deletion.id)
                .andThen(this.restore_localDeletion(deletion));
    }
}
