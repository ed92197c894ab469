/*
 * Carries out a Deletion record. For a deletion with no target_id, only the local copy of the
 * target is removed through SharedResourceDeletionService. Otherwise the remote DeletionService is
 * called first, and only on its success is the resource removed locally and the stored Deletion
 * set to in_progress. purge picks the path from which ids are set.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.DeletionService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;

import io.reactivex.Completable;

public class DeletionPurgeService {

    private final DeletionService service;
    private final LocalDatabase db;
    private final SharedResourceDeletionService deletionService;

    public DeletionPurgeService(DeletionService service, LocalDatabase db, SharedResourceDeletionService deletionService) {
        this.service = service;
        this.db = db;
        this.deletionService = deletionService;
    }

    public void deleteResource(final Deletion deletion) {
        // The target is looked up by its shared id in the DAO for the target type's resource
        // class; if nothing is found there is nothing to delete.
        final BaseRepCloudModel resource = (BaseRepCloudModel) this.db.getDAO(deletion.target_type.toResourceClass())
                .get(SharedResourceIdHelpers.targetId(deletion))
                .blockingGet();

        if (resource != null) {
            this.deletionService.delete(resource, deletion.delete_children);
        }
    }

    public Completable purge(final Deletion deletion) {
        // The checks run in this order, so space_id is required even for the local-only path,
        // while a deletion with no target_id goes local without needing a remote id.
        if (deletion.space_id == null)
            return Completable.error(new IllegalArgumentException("missing space id"));

        if (deletion.target_id == null)
            return this.purge_local(deletion);

        if (deletion.id == null)
            return Completable.error(new IllegalArgumentException("remote deletion id"));

        return this.purge_remote(deletion);
    }

    public Completable purge_local(final Deletion deletion) {
        return Completable.fromAction(() -> this.deleteResource(deletion));
    }

    public Completable purge_remote(final Deletion deletion) {
        return this.service.delete(deletion.space_id, deletion.id)
                .doOnComplete(() -> {
                    this.deleteResource(deletion);

                    final Deletion dbDeletion = this.db.getDeletionDAO()
                            .get(deletion.getSharedResourceId())
                            .blockingGet();

                    // The stored Deletion may be absent; then only the resource removal takes
                    // effect.
                    if (dbDeletion != null) {
                        dbDeletion.status = Deletion.Status.in_progress;
                        this.db.getDeletionDAO().update(dbDeletion);
                    }
                });
    }
}
