/*
 * Picks the remote store for records nested in one report by exact model class: its contact, its
 * item groups or its items. Each call constructs a new store.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.repositories;

import com.meltalor.reportandrun.cloudapp.repcloud.IStore;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportContact;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudAPI;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.ReportContactInReport;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.ReportItemGroupsInReportRemoteStore;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.ReportItemsInReportRemoteStore;

public class ReportRepository extends NestedRepository {
    public ReportRepository(RepCloudAPI api, long containerId, String transaction_guid) {
        super(api, containerId, transaction_guid);
    }

    @Override
    public <T extends BaseRepCloudModel> IStore<T> getStore(Class<T> type) {
        // The contact store is built from the reports endpoint alone, with no report id or
        // transaction GUID, unlike the item-group and item stores below.
        if (type == ReportContact.class) {
            return (IStore<T>) new ReportContactInReport(api.getReports());
        } else if (type == ReportItemGroup.class) {
            // Item groups and items both take their own endpoint plus the reports endpoint and
            // this report's id.
            return (IStore<T>) new ReportItemGroupsInReportRemoteStore(getTransactionGUID(),
                    api.getReportItemGroups(), api.getReports(), containerId);
        } else if (type == ReportItem.class) {
            return (IStore<T>) new ReportItemsInReportRemoteStore(getTransactionGUID(), api.getReportItems(),
                    api.getReports(), containerId);
        } else {
            // Any other class, including a subclass of a listed model, is rejected with an
            // exception.
            throw new UnsupportedOperationException();
        }
    }
}
