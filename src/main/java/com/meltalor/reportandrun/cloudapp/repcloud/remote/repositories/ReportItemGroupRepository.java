/*
 * Serves only report items held in one report item group. It builds a new store per call from the
 * item and item-group endpoints, the group id and the transaction GUID.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.repositories;

import com.meltalor.reportandrun.cloudapp.repcloud.IStore;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudAPI;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.ReportItemsInReportItemGroupRemoteStore;

public class ReportItemGroupRepository extends NestedRepository {
    public ReportItemGroupRepository(RepCloudAPI api, long containerId, String transaction_guid) {
        super(api, containerId, transaction_guid);
    }

    @Override
    public <T extends BaseRepCloudModel> IStore<T> getStore(Class<T> type) {
        if (type == ReportItem.class) {
            return (IStore<T>) new ReportItemsInReportItemGroupRemoteStore(getTransactionGUID(), api.getReportItems(),
                    api.getReportItemGroups(), containerId);
        }
        // Any type other than ReportItem, matched by exact class, ends here with an exception.
        throw new UnsupportedOperationException();
    }
}
