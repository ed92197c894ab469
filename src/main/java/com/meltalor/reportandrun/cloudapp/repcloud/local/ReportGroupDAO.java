/*
 * Declares local storage access for report groups: deletion, plus listings by space or by parent
 * report group, each offered as a Flowable stream and as a one-shot Maybe.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

public interface ReportGroupDAO extends LocalDatabaseDAO<ReportGroup> {
    void delete(ReportGroup reportGroup);

    Flowable<List<ReportGroup>> indexInSpaceFlowable(long spaceId);

    Maybe<List<ReportGroup>> indexInSpace(long spaceId);

    Flowable<List<ReportGroup>> indexWithinReportGroupFlowable(Long reportGroupId, Long reportGroupLocalId);

    Maybe<List<ReportGroup>> indexWithinReportGroup(Long reportGroupId, Long reportGroupLocalId);
}
