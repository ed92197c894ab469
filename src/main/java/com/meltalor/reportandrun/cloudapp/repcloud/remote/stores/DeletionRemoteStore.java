/*
 * Reads and removes deletion records on the remote service for one space. search pages through the
 * space given at construction, while delete uses the space and id stored on each record. get,
 * create and update throw UnsupportedOperationException when called, instead of returning a stream
 * that fails.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.DeletionService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

public class DeletionRemoteStore extends RemoteStore<Deletion> {
    private final DeletionService service;
    /**
     * Only search is scoped by this value; delete takes the space id from each model instead.
     */
    private final long space_id;

    public DeletionRemoteStore(String transaction_guid, DeletionService service, long space_id) {
        super(transaction_guid);
        this.service = service;
        this.space_id = space_id;
    }

    @Override
    public Maybe<Deletion> get(SharedResourceId id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Flowable<List<Deletion>> search(Query query) {
        // Sends page, limit and the getTime() values of both date bounds, then re-emits the
        // service's single response as a one-item Flowable.
        return service.getDeletions(space_id, query.getPage(),
                query.getLimit(),
                query.getStartDate().getTime(),
                query.getEndDate().getTime()).toFlowable();
    }

    @Override
    public Single<Deletion> create(Deletion deletion, Object... additionalParams) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable delete(Deletion model, boolean cascade) {
        // The cascade flag is ignored, and the record's own space_id, not this store's, picks the
        // space.
        return service.delete(model.space_id, model.id);
    }

    @Override
    public Single<Deletion> update(Deletion deletion, Object... additionalParams) {
        throw new UnsupportedOperationException();
    }
}
