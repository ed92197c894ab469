/*
 * Scopes ReportItem searches and creation to one ReportItemGroup through ReportItemGroupService
 * and a fixed containerId. Get, delete and update are inherited from ReportItemsRemoteStore and
 * use ReportItemService by item id.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportItemGroupService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportItemService;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * This store handles ReportItems by querying and creating them from the parent
 */
public class ReportItemsInReportItemGroupRemoteStore extends ReportItemsRemoteStore {
    private final ReportItemGroupService containerService;
    /**
     * Id of the parent group, fixed for the life of the store; every search and create in this
     * class is sent against it.
     */
    private final long containerId;

    public ReportItemsInReportItemGroupRemoteStore(String transactionGUID,
                                                   ReportItemService service,
                                                   ReportItemGroupService containerService,
                                                   long containerId) {
        super(transactionGUID, service);
        this.containerService = containerService;
        this.containerId = containerId;
    }

    @Override
    public Flowable<List<ReportItem>> search(Query query) {
        // Query fields are unpacked into page, limit, the getTime() values of start and end, and
        // depth. A null start or end date throws NullPointerException here, before any request is
        // made, and the service result is adapted to a Flowable.
        return containerService.getReportItems(
                containerId,
                query.getPage(),
                query.getLimit(),
                query.getStartDate().getTime(),
                query.getEndDate().getTime(),
                query.getDepth()
        ).toFlowable();
    }

    @Override
    public Single<ReportItem> create(ReportItem model, Object... args) {
        // Extra args are ignored; the item is created under containerId with the transaction GUID.
        return containerService.createReportItem(containerId, model, getTransactionGUID());
    }
}
