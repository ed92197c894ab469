/*
 * Scopes report-group listing and creation to a space and sends both through the space service.
 * get, delete, update and image handling stay with ReportGroupsRemoteStore and its report-group
 * service. search switches between a text search and a paged, date-bounded listing, depending on
 * the query.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportGroupService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.SpaceService;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

public class ReportGroupsInSpaceRemoteStore extends ReportGroupsRemoteStore {
    /**
     * Used only for listing and create; the inherited reportGroupService handles everything else.
     */
    private final SpaceService containerService;
    private final long containerId;

    public ReportGroupsInSpaceRemoteStore(String transaction_guid,
                                          ReportGroupService reportGroupService,
                                          SpaceService containerService,
                                          long containerId) {
        super(transaction_guid, reportGroupService);
        this.containerService = containerService;
        this.containerId = containerId;
    }

    @Override
    public Flowable<List<ReportGroup>> search(Query query) {
        if (query.isSearch()) {
            // Text search sends the query string, the exact-match flag and the limit; page and
            // dates are not sent.
            return containerService.getReportGroups(containerId, query.getQuery(), query.isExact(), query.getLimit()).toFlowable();
        } else {
            // Without a text query, the space's groups are paged within the date bounds.
            return containerService.getReportGroups(containerId,
                    query.getPage(),
                    query.getLimit(),
                    query.getStartDate().getTime(),
                    query.getEndDate().getTime()).toFlowable();
        }
    }

    @Override
    public Single<ReportGroup> create(ReportGroup model, Object... additionalParams) {
        // Extra arguments are ignored, and the transaction GUID goes with the request.
        return containerService.createReportGroup(containerId, model, getTransactionGUID());
    }
}
