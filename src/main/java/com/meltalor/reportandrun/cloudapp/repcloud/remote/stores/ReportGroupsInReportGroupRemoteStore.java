/*
 * Scopes report-group listing and creation to a parent report group. get, delete, update and image
 * handling are inherited from ReportGroupsRemoteStore. One ReportGroupService instance serves both
 * as the parent's service and as the container service.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportGroupService;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

public class ReportGroupsInReportGroupRemoteStore extends ReportGroupsRemoteStore {
    private final ReportGroupService containerService;
    private final long containerId;

    public ReportGroupsInReportGroupRemoteStore(String transaction_guid,
                                                ReportGroupService containerService,
                                                long containerId) {
        super(transaction_guid, containerService);
        // Same object as the inherited reportGroupService, kept under this name for calls on the
        // container.
        this.containerService = containerService;
        this.containerId = containerId;
    }

    @Override
    public Flowable<List<ReportGroup>> search(Query query) {
        //no search is supported here
        if (query.isSearch()) {
            // Thrown directly, not as a Flowable error, so a text query fails at the call site.
            throw new IllegalArgumentException();
        }

        // Lists the child groups of containerId by page, limit and date bounds, emitted as one
        // list.
        return containerService.getReportGroups(containerId,
                query.getPage(),
                query.getLimit(),
                query.getStartDate().getTime(),
                query.getEndDate().getTime()).toFlowable();
    }

    @Override
    public Single<ReportGroup> create(ReportGroup model, Object... additionalParams) {
        // Creates the group as a child of containerId; extra arguments, such as images, are
        // ignored.
        return containerService.createReportGroup(containerId, model, getTransactionGUID());
    }
}
