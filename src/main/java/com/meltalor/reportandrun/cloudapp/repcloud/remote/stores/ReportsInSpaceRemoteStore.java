/*
 * Lists and creates Reports inside one Space through SpaceService, and inherits the other
 * operations from ReportsRemoteStore. The constructor needs both services because lookups and
 * writes by id still go to ReportService.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.SpaceService;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * This store handles the use case of getting Reports by querying the parent Space
 * or creating Reports from the parent Space
 */
public class ReportsInSpaceRemoteStore extends ReportsRemoteStore {

    public final SpaceService containerService;
    /**
     * Id of the Space that every search and create targets; it is public and final, so callers can
     * read it but it stays fixed.
     */
    public final long containerId;

    public ReportsInSpaceRemoteStore(String transactionGUID,
                                     ReportService service,
                                     SpaceService containerService,
                                     long containerId) {
        super(transactionGUID, service);
        this.containerService = containerService;
        this.containerId = containerId;
    }

    @Override
    public Flowable<List<Report>> search(Query query) {
        // The last argument is a constant true, so no Query field controls it. Start and end dates
        // must be non-null for getTime().
        return this.containerService.getReports(
                containerId,
                query.getPage(),
                query.getLimit(),
                query.getStartDate().getTime(),
                query.getEndDate().getTime(),
                true
        ).toFlowable();
    }

    @Override
    public Single<Report> create(Report model, Object... args) {
        // Args are ignored; the new Report is posted under containerId.
        return this.containerService.createReport(containerId, model, getTransactionGUID());
    }
}
