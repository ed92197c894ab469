package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

public abstract class ReportItemGroupDAO implements LocalDatabaseDAO<ReportItemGroup> {
    @Override
    public abstract int update(ReportItemGroup reportItemGroup);

    @Override
    public abstract void delete(ReportItemGroup reportItemGroup);

    @Override
    public abstract Maybe<ReportItemGroup> getOnce(long remoteId);

    /**
     * The remote id takes priority over the local id. The local id is used only without a remote
     * id, and with neither the result is Maybe.empty().
     */
    public Maybe<ReportItemGroup> getOnce(SharedResourceId resourceId) {
        if (resourceId.hasRemoteId()) {
            return getOnce(resourceId.getRemoteId());
        } else if (resourceId.hasLocalId()){
            return getFromLocalId(resourceId.getLocalId());
        }
        return Maybe.empty();
    }

    @Override
    public abstract Maybe<ReportItemGroup> getFromLocalId(long localId);

    public abstract Maybe<List<ReportItemGroup>> indexWithinReport(Long reportId, Long reportLocalId);

    public abstract Flowable<List<ReportItemGroup>> indexWithinReportFlowable(Long reportId, Long reportLocalId);
}
