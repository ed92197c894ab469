/*
 * Offers a single store, for members, built from the members endpoint and the transaction GUID.
 * The container id held by the base class is not passed on, and any other class, matched by
 * identity, throws.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.repositories;

import com.meltalor.reportandrun.cloudapp.repcloud.IStore;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudAPI;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.MemberRemoteStore;

public class UserRepository extends NestedRepository {
    public UserRepository(RepCloudAPI api, long containerId, String transaction_guid) {
        super(api, containerId, transaction_guid);
    }

    @Override
    public <T extends BaseRepCloudModel> IStore<T> getStore(Class<T> type) {
        if (type == Member.class) {
            return (IStore<T>) new MemberRemoteStore(getTransactionGUID(), api.getMembers());
        } else throw new UnsupportedOperationException();
    }
}
