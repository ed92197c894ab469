/*
 * Scopes ReportItem searches and creation to one parent Report through ReportService and a fixed
 * containerId. Get, delete and update are inherited from ReportItemsRemoteStore and go straight to
 * ReportItemService.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportItemService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportService;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * This store handles ReportItems by querying and creating them from the parent Report
 */
public class ReportItemsInReportRemoteStore extends ReportItemsRemoteStore {
    private final ReportService containerService;
    /**
     * Id of the parent Report that every search and create targets.
     */
    private final long containerId;

    public ReportItemsInReportRemoteStore(String transactionGUID,
                                          ReportItemService service,
                                          ReportService containerService,
                                          long containerId) {
        super(transactionGUID, service);
        this.containerService = containerService;
        this.containerId = containerId;
    }

    @Override
    public Flowable<List<ReportItem>> search(Query query) {
        // Uses the same argument order as the group-scoped store: id, page, limit, start and end
        // from getTime(), then depth. Null dates in the Query throw NullPointerException
        // synchronously.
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
        // Args are unused; the item is always created under containerId with the store's
        // transaction GUID.
        return containerService.createReportItem(containerId, model, getTransactionGUID());
    }
}
