package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportContact;

import java.util.List;

import observer.l_2;

public interface ReportContactDAO extends LocalDatabaseDAO<ReportContact> {

    l_2<List<ReportContact>> indexInReport(long reportId);

    /**
     * Redeclared here for ReportContact with the same signature as in LocalDatabaseDAO.
     */
    @Override
    l_2<ReportContact> getOnce(long id);
}
