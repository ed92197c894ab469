package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroupContact;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportGroupService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import observer.b_2;
import observer.h_2;
import observer.l_2;
import observer.u_2;

/**
 * Read-only contact store. get fetches by remote id; all other operations throw
 * UnsupportedOperationException. It is built with a null transaction GUID.
 */
public class ReportGroupContactInReportGroupRemoteStore extends RemoteStore<ReportGroupContact> {
    private final ReportGroupService reportGroupService;

    public ReportGroupContactInReportGroupRemoteStore(ReportGroupService reportGroupService) {
        super(NO_TRANSACTION_GUID);
        this.reportGroupService = reportGroupService;
    }

    /**
     * Only getRemoteId() is sent, so the id must already have a remote id.
     */
    @Override
    public l_2<ReportGroupContact> get(SharedResourceId id) {
        return reportGroupService.getContact(id.getRemoteId());
    }

    @Override
    public h_2<List<ReportGroupContact>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public u_2<ReportGroupContact> create(ReportGroupContact model, Object... additionalParams) {
        throw new UnsupportedOperationException();
    }

    @Override
    public b_2 delete(ReportGroupContact model, boolean cascade) {
        throw new UnsupportedOperationException();
    }

    @Override
    public u_2<ReportGroupContact> update(ReportGroupContact model, Object... additionalParams) {
        throw new UnsupportedOperationException();
    }
}
