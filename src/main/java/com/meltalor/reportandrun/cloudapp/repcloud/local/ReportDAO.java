package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * Queries for the report table, implemented by ReportDAO_Impl. A report belongs to a space and,
 * optionally, to a report group given by its remote and local ids.
 */
public interface ReportDAO extends LocalDatabaseDAO<Report>, IndexWithinSpace<Report> {

    @Override
    Maybe<Report> getOnce(long remoteId);

    @Override
    Maybe<Report> getFromLocalId(long localId);

    @Override
    int update(Report report);

    @Override
    void delete(Report report);

    Flowable<List<Report>> indexInSpaceFlowable(long spaceId);

    @Override
    Maybe<List<Report>> indexInSpace(long spaceId);

    /**
     * The group is given by remote id and local id. Both are boxed, so either may be null.
     */
    Maybe<List<Report>> indexWithinReportGroup(Long reportGroupId, Long reportGroupLocalId);

    Flowable<List<Report>> indexWithinReportGroupFlowable(Long reportGroupId, Long reportGroupLocalId);
}
