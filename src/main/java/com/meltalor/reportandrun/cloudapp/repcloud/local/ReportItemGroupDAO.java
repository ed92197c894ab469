package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import observer.h_2;
import observer.l_2;

public abstract class ReportItemGroupDAO implements LocalDatabaseDAO<ReportItemGroup> {
    @Override
    public abstract int update(ReportItemGroup reportItemGroup);

    @Override
    public abstract void delete(ReportItemGroup reportItemGroup);

    @Override
    public abstract l_2<ReportItemGroup> getOnce(long remoteId);

    /**
     * The remote id takes priority over the local id. The local id is used only without a remote
     * id, and with neither the result is l_2.p().
     */
    public l_2<ReportItemGroup> getOnce(SharedResourceId resourceId) {
        if (resourceId.hasRemoteId()) {
            return getOnce(resourceId.getRemoteId());
        } else if (resourceId.hasLocalId()){
            return getFromLocalId(resourceId.getLocalId());
        }
        return l_2.p();
    }

    @Override
    public abstract l_2<ReportItemGroup> getFromLocalId(long localId);

    public abstract l_2<List<ReportItemGroup>> indexWithinReport(Long reportId, Long reportLocalId);

    public abstract h_2<List<ReportItemGroup>> indexWithinReportFlowable(Long reportId, Long reportLocalId);
}
