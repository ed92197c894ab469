/*
 * Supplies the store for images attached to one report item. It wires the images and items
 * endpoints, the item id and the transaction GUID into a fresh store on each call.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.repositories;

import com.meltalor.reportandrun.cloudapp.repcloud.IStore;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudAPI;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.ReportImagesInReportItemRemoteStore;

public class ReportItemRepository extends NestedRepository {
    public ReportItemRepository(RepCloudAPI api, long containerId, String transaction_guid) {
        super(api, containerId, transaction_guid);
    }

    @Override
    public <T extends BaseRepCloudModel> IStore<T> getStore(Class<T> type) {
        if (type == ReportImage.class) {
            return (IStore<T>) new ReportImagesInReportItemRemoteStore(getTransactionGUID(), api.getReportImages(),
                    api.getReportItems(), containerId);
        }
        // Other types return null instead of throwing, so callers of this repository must check
        // the result before using it.
        return null;
    }
}
