package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ModelDeletionResult;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportItemService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * Remote store that is flexible in how it handles CRUD operations
 * The basic implementation does not handle searching or creating ReportItems
 * That is going to be handled by various ReportItem group parent stores
 */
public class ReportItemsRemoteStore extends RemoteStore<ReportItem> {
    public final ReportItemService service;

    public ReportItemsRemoteStore(String transactionGUID, ReportItemService service) {
        super(transactionGUID);
        this.service = service;
    }

    /**
     * Items are fetched by remote id only, whichever container the store was built for.
     */
    @Override
    public Maybe<ReportItem> get(SharedResourceId id) {
        return service.get(id.getRemoteId());
    }

    /**
     * Subclasses that know the parent container override search and create; calling them here
     * throws UnsupportedOperationException.
     */
    @Override
    public Flowable<List<ReportItem>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<ReportItem> create(ReportItem model, Object... args) {
        // ReportItems are not created in isolation
        throw new UnsupportedOperationException();
    }

    /**
     * delete_children is never read; the service call has no such parameter, so true and false
     * send the same request.
     */
    @Override
    public Completable delete(ReportItem model, boolean delete_children) {
        // We always delete children on this model
        return service.delete(model.id, getTransactionGUID()).toCompletable();
    }

    /**
     * Same service call as delete, but the deletion result is returned to the caller.
     */
    @Override
    public Single<ModelDeletionResult> deleteWithResult(ReportItem model) {
        return service.delete(model.id, getTransactionGUID());
    }

    @Override
    public Single<ReportItem> update(ReportItem model, Object... args) {
        return service.update(model.id, model, getTransactionGUID());
    }
}
