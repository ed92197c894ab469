/*
 * Uploads a locally stored image to a resource on the server for UpdateImage and UpdateFooterImage
 * operations. performRemoteOperation finds the local image entry and its file and sends them with
 * an upload intent for the operation's image purpose. It passes duplicate transactions to the
 * inherited handler and falls back to the server copy on a forbidden error. updateLocal then
 * either marks the image as stored on the server or rolls the local state back to the server copy.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations;

import com.meltalor.reportandrun.cloudapp.repcloud.helpers.ExceptionHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabaseDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.LocalImageEntry;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.UploadImageIntent;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.IDataContext;

import java.io.File;
import java.util.Collections;

import io.reactivex.Maybe;
import io.reactivex.Single;

public class ResourceUpdateImageSyncOperationDelegate<T extends BaseRepCloudModel> extends BaseSyncOperationDelegate<T,T> {
    public static final Factory FACTORY = new FactoryBuilder().delegate(ResourceUpdateImageSyncOperationDelegate.class)
            .type(FactoryBuilder.CRUDType.Update)
            .accept(PendingOperation.OperationType.UpdateImage)
            .accept(PendingOperation.OperationType.UpdateFooterImage)
            .build();

    public ResourceUpdateImageSyncOperationDelegate(IDataContext dataContext) {
        super(dataContext);
    }

    private void updateLocalRevert(T item) {
        // Restore the local copy to the server copy
        // Add the image to the local gallery
        getDataContext().getSharedImageService().storeInGallery(getResourceType(),getResourceId(),getImagePurpose(getOperation())).blockingAwait();

        // Delete the local image entry
        LocalImageEntry imageEntry = (LocalImageEntry) getDataContext().getLocalDatabase().getLocalImageEntryDAO().get(getResourceType(),getImagePurpose(getOperation()),getResourceRemoteId(),getResourceLocalId()).blockingGet();
        getDataContext().getLocalDatabase().getLocalImageEntryDAO().deleteImage(getDataContext().getDirectoryProvider(),imageEntry);

        // Mark the local copy as no longer local and insert the server version
        BaseRepCloudModel localModel = (BaseRepCloudModel) getResourceDAO().getFromLocalId(getResourceLocalId()).blockingGet();
        // The local row loses its local-version flag before the server copy is inserted with
        // preserveAndInsert.
        localModel.is_local_version = false;
        ((LocalDatabaseDAO) getResourceDAO()).update(localModel);
        getDataContext().getLocalDatabase().getModelConstraints().preserveAndInsert(Collections.singletonList(item));
    }

    private void updateLocalSuccess(T item) {
        LocalImageEntry entry = (LocalImageEntry) getDataContext().getLocalDatabase().getLocalImageEntryDAO().get(getResourceType(), getImagePurpose(getOperation()),getResourceRemoteId(),getResourceLocalId()).blockingGet();
        // The entry's creation time is passed in milliseconds, along with the image URL the server
        // returned for this purpose.
        getDataContext().getSharedImageService().markAsStoredOnServer(getResourceType(),item.getSharedResourceId(),getImagePurpose(getOperation()),item.getImageUrl(getImagePurpose(getOperation())),entry.created_at.getTime());
    }

    @Override
    public Maybe<T> retrieveLocalResource() {
        return getResourceDAO().getFromLocalId(getResourceLocalId());
    }

    @Override
    public Single<T> performRemoteOperation(T item) {
        // defer delays the blocking entry and file lookups until subscription, and each
        // subscription repeats them.
        return Single.defer(()-> {
            LocalImageEntry imageEntry = (LocalImageEntry) getDataContext().getLocalDatabase().getLocalImageEntryDAO().get(getResourceType(), getImagePurpose(getOperation()), item.getRemoteId(), item.getLocalId()).blockingGet();
            File file = getDataContext().getLocalDatabase().getLocalImageEntryDAO().getFile(getDataContext().getDirectoryProvider(), imageEntry);

            // The upload goes to the store for getResourceType(), not getRemoteStore(item), and is
            // tagged with the transaction GUID.
            return getDataContext().getRemoteRepository().identify(getTransactionGUID()).getStore(getResourceType()).update(item, new UploadImageIntent(file, getImagePurpose(getOperation())))
                    .onErrorResumeNext(e -> tryHandleDuplicateTransaction(e, getResourceType()))
                    .onErrorResumeNext(throwable -> {
                        // The two handlers run in order, so only errors the duplicate handler
                        // passes on reach the forbidden check.
                        if (ExceptionHelpers.isForbiddenException(throwable))
                        {
                            // A forbidden update rolls back to the server copy
                            rollbackHasOccurred();
                            return getRemoteStore(item).get(item.getSharedResourceId()).toSingle();
                        }
                        return Single.error(throwable);
                    });
        });
    }

    @Override
    public void updateLocal(T item) {
        if (didEncounterPermissionError())
            updateLocalRevert(item);
        else
            updateLocalSuccess(item);
    }
}
