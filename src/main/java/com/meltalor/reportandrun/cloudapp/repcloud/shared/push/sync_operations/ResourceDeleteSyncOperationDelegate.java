/*
 * Deletes a resource on the server for DeleteWithChildren operations and turns the outcome into a
 * ModelDeletionResult. performRemoteOperation either gets the result from a store implementing
 * IDeletesWithResult or builds one from the item id after a plain delete. A forbidden error
 * instead fetches the server copy and wraps it in a result. updateLocal then either restores the
 * local row from the result's revert model or confirms the deletion, including the server deletion
 * id when one is given.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations;

import com.meltalor.reportandrun.cloudapp.repcloud.IStore;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.ExceptionHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ModelDeletionResult;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.stores.IDeletesWithResult;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.IDataContext;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.Collections;

import io.reactivex.Maybe;
import io.reactivex.Single;

public class ResourceDeleteSyncOperationDelegate<T extends BaseRepCloudModel> extends BaseSyncOperationDelegate<T, ModelDeletionResult> {
    public static final Factory FACTORY = new FactoryBuilder().delegate(ResourceDeleteSyncOperationDelegate.class)
            .type(FactoryBuilder.CRUDType.Deletion)
            .accept(PendingOperation.OperationType.DeleteWithChildren)
            .build();

    public ResourceDeleteSyncOperationDelegate(IDataContext dataContext) {
        super(dataContext);
    }

    private Single<ModelDeletionResult> performDeletion(T item) {
        IStore store = getRemoteStore(item);
        // Stores that report a result must be used with DeleteWithChildren; the factory only hands
        // out this delegate for that type.
        if (store instanceof IDeletesWithResult) {
            if (getOperation().operation_type!=PendingOperation.OperationType.DeleteWithChildren)
                throw new IllegalStateException("must delete with children");

            return ((IDeletesWithResult) store).deleteWithResult(item);
        }

        // Other stores get a flag for deleting children, true for DeleteWithChildren. Once the
        // delete completes, the result is built from the item's id.
        return store.delete(item, getOperation().operation_type == PendingOperation.OperationType.DeleteWithChildren)
                .andThen(Single.just(new ModelDeletionResult(item.id)));
    }

    private void updateLocalRevert(ModelDeletionResult result) {
        LocalDatabase db = getDataContext().getLocalDatabase();
        // The revert model's id is looked up as a remote id to find the local row.
        BaseRepCloudModel localModel = (BaseRepCloudModel) db.get(getOperation().resource_type,SharedResourceId.remoteId(result.revert.id)).blockingGet();
        // Clearing these three flags undoes the pending-deletion state before the server copy is
        // inserted over it.
        localModel.is_deleted = false;
        localModel.is_local_version = false;
        localModel.will_be_deleted = false;

        db.update(localModel);
        db.getModelConstraints().preserveAndInsert(Collections.singletonList(result.revert));
        // Clear the deletion
        db.getDeletionDAO().clearLocal(Deletion.TargetType.from(getOperation().resource_type),result.revert.id,null);

        // Called last, after the local database has been restored.
        rollbackHasOccurred();
    }

    private void updateLocalSuccess(ModelDeletionResult result) {
        LocalDatabase db = getDataContext().getLocalDatabase();
        BaseRepCloudModel localModel = (BaseRepCloudModel) db.getDAO(getOperation().resource_type).get(SharedResourceId.remoteId(result.id)).blockingGet();
        localModel.is_local_version = false;
        db.update(localModel);

        // Without a server deletion id, the local deletion record is cleared. With one, the active
        // deletion record for this model takes that id as its own.
        if (result.deletion_id==null) {
            db.getDeletionDAO().clearLocal(Deletion.TargetType.from(getOperation().resource_type), result.id, null);
        } else {
            Deletion local = (Deletion) db.getDeletionDAO().getActive(localModel).blockingGet();
            local.id = result.deletion_id;
            db.update(local);
        }

    }

    @Override
    public Maybe<T> retrieveLocalResource() {
        return getResourceDAO().getFromLocalId(getResourceLocalId());
    }

    @Override
    public Single<ModelDeletionResult> performRemoteOperation(T item) {
        return performDeletion(item)
                .onErrorResumeNext(throwable -> {
                    if (ExceptionHelpers.isForbiddenException(throwable)) {
                         // On a forbidden error the server copy is fetched and passed to the
                         // ModelDeletionResult constructor, and toSingle fails if the server has
                         // none.
                         return getRemoteStore(item).get(item.getSharedResourceId()).map(ModelDeletionResult::new).toSingle();
                    }
                    return Single.error(throwable);
                });
    }

    @Override
    public void updateLocal(ModelDeletionResult item) {
            // A result carrying a revert means the deletion was not applied on the server,
            // so the local database is restored; otherwise the deletion is recorded as done.
            if (item.revert != null) {
                updateLocalRevert(item);
            } else {
                updateLocalSuccess(item);
            }
    }
}
