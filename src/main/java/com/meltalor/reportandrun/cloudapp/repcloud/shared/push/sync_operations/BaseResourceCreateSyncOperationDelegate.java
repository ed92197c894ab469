/*
 * Base for delegates that create a single resource on the server and write the server's copy back
 * over the local record. Subclasses supply the remote call. updateLocal re-reads the current local
 * record and gives the result its local_id. Then, inside the pending-operation DAO's
 * propagateRemoteId callback, it merges the local-only data, propagates the new remote id and
 * saves the record.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.constraints.ModelConstraints;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.IDataContext;

import io.reactivex.Maybe;
import io.reactivex.Single;

abstract class BaseResourceCreateSyncOperationDelegate<T extends BaseRepCloudModel> extends BaseSyncOperationDelegate<T, T> {
    public BaseResourceCreateSyncOperationDelegate(IDataContext dataContext) {
        super(dataContext);
    }

    @Override
    public abstract Single<T> performRemoteOperation(T requiredOperation);

    @Override
    public Maybe<T> retrieveLocalResource() {
        return getResourceDAO().getFromLocalId(getResourceLocalId());
    }

    @Override
    public void updateLocal(T result) {
        T match = (T) getDAO(result.getClass()).getFromLocalId(getResourceLocalId())
                .blockingGet();
        // The local record must still exist when the server reply is applied.
        if (match == null)
            throw new IllegalStateException(String.format("Should not be missing local resource [%s] with local_id = %d", result.getClass().getName(), getResourceLocalId()));
        result.local_id = match.local_id;
        result.is_local_version = false;
        getDataContext().getLocalDatabase().getPendingOperationDAO()
                .propagateRemoteId(result, () -> {
                    ModelConstraints constraints = getDataContext().getLocalDatabase().getModelConstraints();
                    constraints.preserveLocalData(result, match);
                    constraints.propagateRemoteId(result);
                    getDAO(result.getClass()).update(result);
                });
    }
}
