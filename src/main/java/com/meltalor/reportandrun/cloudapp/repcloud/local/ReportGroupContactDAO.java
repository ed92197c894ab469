/*
 * Declares local-database access for report group contacts, extending the generic DAO with a
 * lookup of contacts by report group id.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroupContact;

import java.util.List;

import io.reactivex.Maybe;

public interface ReportGroupContactDAO extends LocalDatabaseDAO<ReportGroupContact> {
    Maybe<List<ReportGroupContact>> indexInReportGroup(long report_group_id);
    /**
     * Redeclares the inherited lookup by id, with its result typed as an RxJava Maybe of one
     * contact.
     */
    @Override
    Maybe<ReportGroupContact> getOnce(long id);
}
