/*
 * Base for repositories scoped to one parent record. It holds the API client, the parent's id and
 * a transaction GUID, which subclasses hand to the stores they build in getStore.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.repositories;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.IRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudAPI;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public abstract class NestedRepository implements IRepository {
    protected final RepCloudAPI api;
    protected final long containerId;
    private final String transaction_guid;

    public NestedRepository(RepCloudAPI api, long containerId, String transaction_guid) {
        this.api = api;
        this.containerId = containerId;
        this.transaction_guid = transaction_guid;
    }

    protected String getTransactionGUID() {
        return transaction_guid;
    }

    /**
     * A nested repository cannot be re-scoped to a shared resource, so every call throws whatever
     * the arguments.
     */
    @Override
    public <T extends BaseRepCloudModel> IRepository within(Class<T> within, SharedResourceId sharedResourceId) {
        throw new UnsupportedOperationException();
    }
}
