/*
 * Narrows the property-assignment store to one space and adds search and create against that
 * space. get, delete and update come from the parent, where only update reaches the service.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.PropertyAssignmentService;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

public class PropertyAssignmentsInSpaceRemoteStore extends PropertyAssignmentsRemoteStore {
    /**
     * Fixed at construction; every search and create in this store targets it.
     */
    private final long space_id;

    public PropertyAssignmentsInSpaceRemoteStore(String transaction_guid,
                                                 PropertyAssignmentService service,
                                                 long space_id) {
        super(transaction_guid, service);
        this.space_id = space_id;
    }

    @Override
    public Flowable<List<PropertyAssignment>> search(Query query) {
        // Any text query in the Query is ignored; only page, limit and the date bounds are sent.
        return service.indexInSpace(space_id, query.getPage(),
                query.getLimit(),
                query.getStartDate().getTime(),
                query.getEndDate().getTime()).toFlowable();
    }

    @Override
    public Single<PropertyAssignment> create(PropertyAssignment asst, Object... additionalParams) {
        // Extra arguments are ignored, and the transaction GUID from the constructor travels with
        // the request.
        return service.createInSpace(space_id, asst, getTransactionGUID());
    }
}
