/*
 * Declares the ReportContact DAO on top of LocalDatabaseDAO, adding a report-scoped Maybe list and
 * redeclaring getOnce.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportContact;

import java.util.List;

import io.reactivex.Maybe;

public interface ReportContactDAO extends LocalDatabaseDAO<ReportContact> {

    Maybe<List<ReportContact>> indexInReport(long reportId);

    @Override
    Maybe<ReportContact> getOnce(long id);
}
