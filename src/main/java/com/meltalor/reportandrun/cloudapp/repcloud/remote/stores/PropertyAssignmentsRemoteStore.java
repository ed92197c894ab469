package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.PropertyAssignmentService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import observer.b_2;
import observer.h_2;
import observer.l_2;
import observer.u_2;

/**
 * Only update is implemented here; the other operations throw UnsupportedOperationException. The
 * service is protected so the space-scoped subclass can reuse it for search and create.
 */
public class PropertyAssignmentsRemoteStore extends RemoteStore<PropertyAssignment> {
    protected final PropertyAssignmentService service;

    public PropertyAssignmentsRemoteStore(String transaction_guid,
                                          PropertyAssignmentService service) {
        super(transaction_guid);
        this.service = service;
    }

    @Override
    public l_2<PropertyAssignment> get(SharedResourceId id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public h_2<List<PropertyAssignment>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public u_2<PropertyAssignment> create(PropertyAssignment model, Object... additionalParams) {
        throw new UnsupportedOperationException();
    }

    @Override
    public b_2 delete(PropertyAssignment model, boolean cascade) {
        throw new UnsupportedOperationException();
    }

    /**
     * additionalParams are ignored. The assignment is updated by model.id under this store's
     * transaction GUID.
     */
    @Override
    public u_2<PropertyAssignment> update(PropertyAssignment model, Object... additionalParams) {
        return service.update(model.id, model, getTransactionGUID());
    }
}
