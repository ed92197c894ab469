/*
 * Scopes report-item-group listing and creation to one report and sends both through the report
 * service; all other operations are inherited from ReportItemGroupsRemoteStore. search chooses
 * between a text search and a paged, date-bounded listing, depending on the query.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportItemGroupService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportService;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

public class ReportItemGroupsInReportRemoteStore extends ReportItemGroupsRemoteStore {
    private final ReportService containerService;
    /**
     * Fixed at construction; every listing and create here targets this report.
     */
    private final long containerId;

    public ReportItemGroupsInReportRemoteStore(String transaction_guid,
                                               ReportItemGroupService reportItemGroupService,
                                               ReportService containerService,
                                               long containerId) {
        super(transaction_guid, reportItemGroupService);
        this.containerService = containerService;
        this.containerId = containerId;
    }

    @Override
    public Flowable<List<ReportItemGroup>> search(Query query) {
        if (query.isSearch()) {
            // Text search sends only the query string, the exact flag and the limit; page and date
            // bounds are left out.
            return containerService.getReportItemGroups(containerId,
                    query.getQuery(), query.isExact(), query.getLimit()).toFlowable();
        } else {
            // Without a text query, the report's groups are paged within the date range, and the
            // single response is re-emitted as a one-item Flowable.
            return containerService.getReportItemGroups(containerId, query.getPage(),
                            query.getLimit(),
                            query.getStartDate().getTime(),
                            query.getEndDate().getTime())
                    .toFlowable();
        }
    }

    @Override
    public Single<ReportItemGroup> create(ReportItemGroup model, Object... additionalParams) {
        // Creates the group inside containerId with the transaction GUID; extra arguments are
        // ignored.
        return containerService.createReportItemGroup(containerId, model, getTransactionGUID());
    }
}
