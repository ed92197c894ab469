/*
 * Pushes one pending Update operation for a single resource. The local copy is loaded by its local
 * id, sent to the remote store as an update, and the returned copy is used to settle the local
 * row. The FACTORY entry links this delegate to Update operations. performRemoteOperation may
 * record a rollback when the server forbids the change, and updateLocal later reads that flag to
 * decide whether to also store the server's copy, so the two must run in that order on the same
 * instance.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations;

import com.meltalor.reportandrun.cloudapp.repcloud.helpers.ExceptionHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabaseDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.IDataContext;

import java.util.Collections;

import io.reactivex.Maybe;
import io.reactivex.Single;

import app.util.EqualityUtils;

public class ResourceUpdateSyncOperationDelegate<T extends BaseRepCloudModel>
        extends BaseSyncOperationDelegate<T, T> {

    /**
     * Registers this delegate as the CRUD Update handler and makes it accept only pending
     * operations of type Update.
     */
    public static final ISyncOperationDelegate.Factory FACTORY = new FactoryBuilder()
            .delegate(ResourceUpdateSyncOperationDelegate.class)
            .type(FactoryBuilder.CRUDType.Update)
            .accept(PendingOperation.OperationType.Update)
            .build();

    public ResourceUpdateSyncOperationDelegate(IDataContext dataContext) {
        super(dataContext);
    }

    //region ISyncOperationDelegate

    @Override
    public Maybe<T> retrieveLocalResource() {
        return this.<T>getResourceDAO().getFromLocalId(this.getResourceLocalId());
    }

    @Override
    public Single<T> performRemoteOperation(final T localResource) {
        // A forbidden error is recorded as a rollback first. Then, instead of failing, the remote
        // copy is requested by its shared id, so the server's version comes back in place of the
        // update. Any other error goes to Single.i unchanged.
        return getRemoteStore(localResource).update(localResource)
                .doOnError(error -> {
                    if(ExceptionHelpers.isForbiddenException(error))
                        this.rollbackHasOccurred();
                })
                .onErrorResumeNext(error -> {
                    return ExceptionHelpers.isForbiddenException(error)
                            ? getRemoteStore(localResource).get(localResource.getSharedResourceId()).toSingle()
                            : Single.error(error);
                });
    }

    @Override
    public void updateLocal(final T remoteResource) {
        // blockingGet returns null when the Maybe is empty, so a missing local row is caught by
        // the check below rather than failing inside Rx.
        final T localResource = this.<T>getResourceDAO().getFromLocalId(this.getResourceLocalId()).blockingGet();
        if(localResource == null)
            throw new IllegalStateException(String.format("Should not be missing local resource [%s] with local_id = %d",
                    remoteResource.getClass().getName(), this.getResourceLocalId()));

        // The result must carry the same remote id as the stored row; otherwise the method throws
        // before anything is written.
        if(!EqualityUtils.equalsLongs(remoteResource.id, localResource.id))
            throw new IllegalArgumentException("Remote id is different from the locally stored remote id ");

        // Only the local-version flag is changed on the stored row here. The cast below needs the
        // resource DAO to be a LocalDatabaseDAO, or it throws ClassCastException.
        localResource.is_local_version = false;
        ((LocalDatabaseDAO) this.getResourceDAO()).update(localResource);

        // The flag is set only on the forbidden path above, where remoteResource is the copy
        // fetched by shared id; that copy is then handed to preserveAndInsert.
        if (this.didEncounterPermissionError())
            this.getDataContext().getLocalDatabase()
                    .getModelConstraints()
                    .preserveAndInsert(Collections.singletonList(remoteResource));
    }

    //endregion
}
