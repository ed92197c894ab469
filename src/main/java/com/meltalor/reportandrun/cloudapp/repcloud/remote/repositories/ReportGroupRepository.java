/*
 * Hands out remote stores for records inside one report group, chosen by the exact model class
 * asked for. Each call builds a fresh store and nothing is cached.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.repositories;

import com.meltalor.reportandrun.cloudapp.repcloud.IStore;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroupContact;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudAPI;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.ReportGroupContactInReportGroupRemoteStore;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.ReportGroupsInReportGroupRemoteStore;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.ReportsInReportGroupRemoteStore;

public class ReportGroupRepository extends NestedRepository {
    public ReportGroupRepository(RepCloudAPI api, long containerId, String transaction_guid) {
        super(api, containerId, transaction_guid);
    }

    @Override
    public <T extends BaseRepCloudModel> IStore<T> getStore(Class<T> type) {
        // Matching uses == on Class objects, so a subclass of a listed model falls through to the
        // exception. Contacts get only the report-groups endpoint, without the group id or the
        // transaction GUID.
        if (type == ReportGroupContact.class) {
            return (IStore<T>) new ReportGroupContactInReportGroupRemoteStore(api.getReportGroups());
        } else if (type == Report.class) {
            // Report stores receive both the reports and report-groups endpoints, along with this
            // group's id and the transaction GUID.
            return (IStore<T>) new ReportsInReportGroupRemoteStore(getTransactionGUID(), api.getReports(), api.getReportGroups(), containerId);
        } else if (type == ReportGroup.class) {
            return (IStore<T>) new ReportGroupsInReportGroupRemoteStore(getTransactionGUID(), api.getReportGroups(), containerId);
        } else {
            throw new UnsupportedOperationException();
        }
    }
}
