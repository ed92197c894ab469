/*
 * Holds the shared state and helpers of sync delegates: the data context, given at construction,
 * and the pending operation, given by initialise. initialise must run before any helper that reads
 * the operation, because the resource ids, type, DAO and transaction guid all come from it.
 * rollbackHasOccurred records a rollback, which didEncounterPermissionError then reports, and
 * invalidates the global export status. tryHandleDuplicateTransaction turns an HTTP 409 reply into
 * a fetch of the resource that already exists on the server.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations;

import androidx.annotation.Keep;

import com.meltalor.reportandrun.cloudapp.repcloud.IStore;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabaseDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudAPI;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.IDataContext;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedImageService;

import java.io.IOException;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

abstract class BaseSyncOperationDelegate<T, R> implements ISyncOperationDelegate<T, R> {
    private IDataContext dataContext;
    private PendingOperation operation;
    /**
     * Set only by rollbackHasOccurred and never reset on this instance.
     */
    private boolean didRollback = false;

    public BaseSyncOperationDelegate(IDataContext dataContext) {
        this.dataContext = dataContext;
    }

    @Override
    public boolean didEncounterPermissionError() {
        return didRollback;
    }

    @Override
    public abstract Single<R> performRemoteOperation(T requiredOperation);

    @Override
    public PendingOperation getOperation() {
        return operation;
    }

    @Override
    public abstract Maybe<T> retrieveLocalResource();

    @Override
    public void initialise(PendingOperation operation) {
        this.operation = operation;
    }

    @Override
    public abstract void updateLocal(R result);

    /**
     * Unchecked cast; the caller must request a resource type whose DAO stores T.
     */
    protected LocalDatabaseDAO<T> getDAO(Class<? extends BaseRepCloudModel> resourceType) {
        return (LocalDatabaseDAO<T>) getDataContext().getLocalDatabase().getDAO(resourceType);
    }

    public IDataContext getDataContext() {
        return dataContext;
    }

    protected String getImagePurpose(PendingOperation operation) {
        return SharedImageService.getImagePurpose(operation.operation_type);
    }

    protected <T extends BaseRepCloudModel> IStore<T> getRemoteStore(T resource) {
        return getDataContext().getRemoteRepository().identify(getTransactionGUID()).getStore((Class<T>) resource.getClass());
    }

    protected LocalDatabaseDAO<T> getResourceDAO() {
        // The DAO is chosen by the operation's resource_type, so initialise must have run.
        return (LocalDatabaseDAO<T>) getDataContext().getLocalDatabase().getDAO(operation.resource_type);
    }

    protected SharedResourceId getResourceId() {
        return SharedResourceIdHelpers.resourceId(getOperation());
    }

    protected long getResourceLocalId() {
        return getOperation().local_resource_id;
    }

    protected Long getResourceRemoteId() {
        return getOperation().remote_resource_id;
    }

    protected Class<T> getResourceType() {
        return (Class<T>) getOperation().resource_type;
    }

    protected String getTransactionGUID() {
        return getOperation().transaction_guid;
    }

    protected void rollbackHasOccurred() {
        didRollback = true;
        getDataContext().getGlobalExportDataStatus().invalidate();
    }

    /**
     * Keep stops this class from being removed or renamed, because Gson fills its id field by name
     * from the 409 body.
     */
    @Keep
    private static class DuplicateTransactionMessage {
        long id;
    }

    /**
     * Only a 409 HttpException with a body is handled; any other error is passed on unchanged.
     * Example: a 409 body {"id": 42} leads to a fetch of remote resource 42 from the resource's
     * store. Reading the body can throw IOException.
     */
    protected <T extends BaseRepCloudModel> SingleSource<T> tryHandleDuplicateTransaction(Throwable ex, Class<T> resource) throws IOException {
        if (ex instanceof HttpException) {
            HttpException httpEx = (HttpException) ex;
            if (httpEx.code() == 409) {
                ResponseBody body = httpEx.response().errorBody();
                if (body == null) return Single.error(ex);
                byte[] bytes = body.bytes();
                DuplicateTransactionMessage message = RepCloudAPI.GSON.fromJson(new String(bytes), DuplicateTransactionMessage.class);
                return getDataContext().getRemoteRepository().getStore(resource).get(SharedResourceId.remoteId(message.id)).toSingle();
            }
        }
        return Single.error(ex);
    }
}
