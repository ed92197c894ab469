/*
 * Lists and creates Reports inside one ReportGroup through ReportGroupService. Get, delete and
 * update fall through to ReportsRemoteStore and its ReportService.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportGroupService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportService;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * This store handles the use case of getting Reports by querying the parent ReportGroup
 */
public class ReportsInReportGroupRemoteStore extends ReportsRemoteStore {
    public final ReportGroupService containerService;
    /**
     * Both container fields are public and final, so callers can read which group the store is
     * bound to but cannot rebind it.
     */
    public final long containerId;

    public ReportsInReportGroupRemoteStore(String transactionGUID,
                                           ReportService service,
                                           ReportGroupService containerService,
                                           long containerId) {
        super(transactionGUID, service);
        this.containerService = containerService;
        this.containerId = containerId;
    }

    @Override
    public Flowable<List<Report>> search(Query query) {
        // Unlike the ReportItem stores, no depth is sent, only id, page, limit and the getTime()
        // values of the start and end dates. Those dates must be non-null.
        return this.containerService.getReports(
                containerId,
                query.getPage(),
                query.getLimit(),
                query.getStartDate().getTime(),
                query.getEndDate().getTime()
        ).toFlowable();
    }

    @Override
    public Single<Report> create(Report model, Object... args) {
        // Ignores args and creates the Report under containerId with the transaction GUID.
        return this.containerService.createReport(containerId, model, getTransactionGUID());
    }
}
