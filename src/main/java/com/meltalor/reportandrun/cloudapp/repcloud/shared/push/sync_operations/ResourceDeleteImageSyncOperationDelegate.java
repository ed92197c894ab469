/*
 * Removes an image from a resource on the server for DeleteImage and DeleteFooterImage operations
 * by sending an update carrying a delete-image intent for the operation's image purpose. Errors go
 * through two handlers in turn, and on a forbidden response the server copy is fetched.
 * updateLocal writes only when a permission error was recorded, replacing the local version with
 * that server copy.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations;

import com.meltalor.reportandrun.cloudapp.repcloud.helpers.ExceptionHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabaseDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.BaseDeleteImageIntent;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.IDataContext;

import java.util.Collections;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import retrofit2.HttpException;

public class ResourceDeleteImageSyncOperationDelegate<T extends BaseRepCloudModel> extends BaseSyncOperationDelegate<T,T> {
    public static final Factory FACTORY = new FactoryBuilder().delegate(ResourceDeleteImageSyncOperationDelegate.class)
            .type(FactoryBuilder.CRUDType.Deletion)
            .accept(PendingOperation.OperationType.DeleteImage)
            .accept(PendingOperation.OperationType.DeleteFooterImage)
            .build();

    public ResourceDeleteImageSyncOperationDelegate(IDataContext dataContext) {
        super(dataContext);
    }

    /**
     * An HTTP 409 is turned into success with the unchanged local model; any other error is passed
     * on to the next handler.
     */
    private SingleSource<? extends T> tryHandleDuplicateTransaction(Throwable throwable, T model) {
        if (throwable instanceof HttpException && ((HttpException) throwable).code()==409)
            return Single.just(model);
        return Single.error(throwable);
    }

    @Override
    public Maybe<T> retrieveLocalResource() {
        return getResourceDAO().getFromLocalId(getResourceLocalId());
    }

    @Override
    public Single<T> performRemoteOperation(T item) {
        return getRemoteStore(item).update(item,new BaseDeleteImageIntent(getImagePurpose(getOperation())))
                .onErrorResumeNext(e->tryHandleDuplicateTransaction(e, item))
                .onErrorResumeNext(throwable -> {
                    if (ExceptionHelpers.isForbiddenException(throwable)) {
                        // Reached only for forbidden errors. The server copy fetched next is what
                        // updateLocal inserts, and toSingle fails if the server has none.
                        rollbackHasOccurred();
                        return getRemoteStore(item).get(item.getSharedResourceId()).toSingle();
                    }
                    return Single.error(throwable);
                });
    }

    @Override
    public void updateLocal(T item) {
        // After a plain success or a 409, nothing is written locally.
        if (didEncounterPermissionError()) {
            // Preserve change locally and store it as local
            // We use the latest version on the server
            BaseRepCloudModel localModel = (BaseRepCloudModel) getResourceDAO().getFromLocalId(getResourceLocalId()).blockingGet();
            // If the local row is gone, the server copy is not inserted either.
            if (localModel != null) {
                // The flag on the existing row is cleared before the server copy is inserted with
                // preserveAndInsert.
                localModel.is_local_version = false;
                ((LocalDatabaseDAO) getResourceDAO()).update(localModel);
                getDataContext().getLocalDatabase().getModelConstraints().preserveAndInsert(Collections.singletonList(item));
            }
        }
    }
}
