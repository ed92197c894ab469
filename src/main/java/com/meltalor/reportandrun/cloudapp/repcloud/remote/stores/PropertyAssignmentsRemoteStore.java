/*
 * Updates property assignments on the remote service by id and tags each request with the store's
 * transaction GUID. Every other store operation throws UnsupportedOperationException. The
 * space-scoped subclass reuses the protected service to add search and create.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.PropertyAssignmentService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

public class PropertyAssignmentsRemoteStore extends RemoteStore<PropertyAssignment> {
    /**
     * Protected so that subclasses send their own requests through the same service instance.
     */
    protected final PropertyAssignmentService service;

    public PropertyAssignmentsRemoteStore(String transaction_guid,
                                          PropertyAssignmentService service) {
        super(transaction_guid);
        this.service = service;
    }

    @Override
    public Maybe<PropertyAssignment> get(SharedResourceId id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Flowable<List<PropertyAssignment>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<PropertyAssignment> create(PropertyAssignment model, Object... additionalParams) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable delete(PropertyAssignment model, boolean cascade) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<PropertyAssignment> update(PropertyAssignment model, Object... additionalParams) {
        // Sends the whole model under its own id; extra arguments are ignored, so nothing beyond
        // the model's fields is uploaded.
        return service.update(model.id, model, getTransactionGUID());
    }
}
