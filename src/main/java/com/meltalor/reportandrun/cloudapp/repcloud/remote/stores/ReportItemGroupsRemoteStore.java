/*
 * Maps the generic RemoteStore operations for ReportItemGroup onto ReportItemGroupService and
 * sends the transaction GUID given to the constructor with every delete and update. Lookup uses
 * the remote id of a SharedResourceId, while delete and update use the model's own id field.
 * Search and create throw UnsupportedOperationException at call time, before any reactive type is
 * returned.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ModelDeletionResult;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportItemGroupService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * Remote store for dealing with ReportItemGroups in multiple ways
 * This store is capable of handling ReportItemGroups
 */
public class ReportItemGroupsRemoteStore extends RemoteStore<ReportItemGroup> {
    /**
     * Protected so subclasses can reach the same service; it is the only collaborator this store
     * calls.
     */
    protected final ReportItemGroupService service;

    public ReportItemGroupsRemoteStore(String transactionGUID, ReportItemGroupService service) {
        super(transactionGUID);
        this.service = service;
    }

    @Override
    public Maybe<ReportItemGroup> get(SharedResourceId id) {
        return service.get(id.getRemoteId());
    }

    @Override
    public Flowable<List<ReportItemGroup>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<ReportItemGroup> create(ReportItemGroup model, Object... args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable delete(ReportItemGroup model, boolean delete_children) {
        // toCompletable drops the ModelDeletionResult, so callers see only success or failure;
        // delete_children is passed to the service unchanged.
        return service.delete(model.id, delete_children, getTransactionGUID()).toCompletable();
    }

    @Override
    public Single<ModelDeletionResult> deleteWithResult(ReportItemGroup model) {
        // Always asks the service to delete children with a fixed true, whatever a caller would
        // pass to delete.
        return service.delete(model.id, true, getTransactionGUID());
    }

    @Override
    public Single<ReportItemGroup> update(ReportItemGroup model, Object... args) {
        return service.update(model.id, model, getTransactionGUID());
    }
}
