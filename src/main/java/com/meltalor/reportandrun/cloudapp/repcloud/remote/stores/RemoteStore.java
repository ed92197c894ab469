/*
 * Base for the remote stores: it holds the transaction GUID that subclasses attach to write
 * requests. It also supplies a deleteWithResult that throws UnsupportedOperationException unless a
 * subclass overrides it.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.IStore;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ModelDeletionResult;

import io.reactivex.Single;

public abstract class RemoteStore<T extends BaseRepCloudModel> implements IStore<T>, IDeletesWithResult<T> {
    /**
     * Null, so a store built with this sends a null transaction GUID.
     */
    public static final String NO_TRANSACTION_GUID = null;
    private final String transaction_guid;

    public RemoteStore(String transaction_guid) {
        this.transaction_guid = transaction_guid;
    }

    @Override
    public Single<ModelDeletionResult> deleteWithResult(T model) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the value given at construction, which may be null.
     */
    protected String getTransactionGUID() {
        return transaction_guid;
    }
}
