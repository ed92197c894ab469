/*
 * Store for Space that reads by remote id and updates through SpaceService. It supplies the two
 * protected update overloads declared in its RemoteStoreWithImages base: one sends a multipart
 * part and one sends the model. Search, create and delete throw UnsupportedOperationException.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.SpaceService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import okhttp3.MultipartBody;

/**
 * This store handles Spaces only
 * It has no parent container store
 */
public class SpaceRemoteStore extends RemoteStoreWithImages<Space> {
    /**
     * Private, so subclasses cannot reach it; every working call in this class uses it.
     */
    private final SpaceService service;

    public SpaceRemoteStore(String transactionGUID,
                            SpaceService service) {
        super(transactionGUID);
        this.service = service;
    }

    @Override
    public Maybe<Space> get(SharedResourceId id) {
        return service.get(id.getRemoteId());
    }

    @Override
    public Flowable<List<Space>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<Space> create(Space model, Object... args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable delete(Space model, boolean delete_children) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected Single<Space> update(long id, MultipartBody.Part body) {
        // Sends a single multipart part for record id with the transaction GUID and returns the
        // updated Space.
        return service.update(id, body, getTransactionGUID());
    }

    @Override
    protected Single<Space> update(long id, Space model) {
        // Model-based update for the same record id, also sent with the transaction GUID.
        return service.update(id, model, getTransactionGUID());
    }
}
