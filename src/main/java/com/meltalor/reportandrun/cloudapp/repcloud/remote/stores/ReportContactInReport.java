/*
 * Fetches a single report contact from the report service by its remote id, the only operation
 * this store supports. search, create, delete and update throw UnsupportedOperationException when
 * called. The store is built with no transaction GUID.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportContact;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

public class ReportContactInReport extends RemoteStore<ReportContact> {
    private final ReportService reportService;

    public ReportContactInReport(ReportService reportService) {
        // Passes the null GUID, since no request from this store carries one.
        super(NO_TRANSACTION_GUID);
        this.reportService = reportService;
    }

    @Override
    public Maybe<ReportContact> get(SharedResourceId id) {
        // Takes only getRemoteId() from the shared id and returns the service's Maybe unchanged.
        return reportService.getContact(id.getRemoteId());
    }

    @Override
    public Flowable<List<ReportContact>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<ReportContact> create(ReportContact model, Object... additionalParams) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable delete(ReportContact model, boolean cascade) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<ReportContact> update(ReportContact model, Object... additionalParams) {
        throw new UnsupportedOperationException();
    }
}
