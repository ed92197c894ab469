package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;

import java.util.List;

import observer.h_2;
import observer.l_2;

public interface ReportGroupDAO extends LocalDatabaseDAO<ReportGroup> {
    void delete(ReportGroup reportGroup);

    h_2<List<ReportGroup>> indexInSpaceFlowable(long spaceId);

    l_2<List<ReportGroup>> indexInSpace(long spaceId);

    /**
     * The parent group is given by remote id and local id. Both are boxed, so either may be null.
     */
    h_2<List<ReportGroup>> indexWithinReportGroupFlowable(Long reportGroupId, Long reportGroupLocalId);

    l_2<List<ReportGroup>> indexWithinReportGroup(Long reportGroupId, Long reportGroupLocalId);
}
