/*
 * Fetches a single report-group contact from the report-group service by its remote id, the only
 * operation this store supports. search, create, delete and update throw
 * UnsupportedOperationException at the call itself, not as a stream error. The store carries no
 * transaction GUID.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroupContact;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportGroupService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

public class ReportGroupContactInReportGroupRemoteStore extends RemoteStore<ReportGroupContact> {
    private final ReportGroupService reportGroupService;

    public ReportGroupContactInReportGroupRemoteStore(ReportGroupService reportGroupService) {
        // Passes the null GUID, since no request from this store carries one.
        super(NO_TRANSACTION_GUID);
        this.reportGroupService = reportGroupService;
    }

    @Override
    public Maybe<ReportGroupContact> get(SharedResourceId id) {
        // Takes only getRemoteId() from the shared id and returns the service's Maybe unchanged.
        return reportGroupService.getContact(id.getRemoteId());
    }

    @Override
    public Flowable<List<ReportGroupContact>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<ReportGroupContact> create(ReportGroupContact model, Object... additionalParams) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable delete(ReportGroupContact model, boolean cascade) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<ReportGroupContact> update(ReportGroupContact model, Object... additionalParams) {
        throw new UnsupportedOperationException();
    }
}
