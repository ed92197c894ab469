/*
 * Uploads a new report image. The factory matches only CreateReportImage operations on
 * ReportImage, the remote call sends the model with its stored image file inside the owning
 * ReportItem, and updateLocal then records the remote id and the server image URL.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations;

import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.IDataContext;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;

import java.io.File;

import io.reactivex.Single;

class ReportImageCreateSyncOperationDelegate extends BaseResourceCreateSyncOperationDelegate<ReportImage> {
    public static final Factory FACTORY = new FactoryBuilder().delegate(ReportImageCreateSyncOperationDelegate.class)
            .type(FactoryBuilder.CRUDType.Creation)
            .accept(PendingOperation.OperationType.CreateReportImage)
            .accept(ReportImage.class)
            .build();

    public ReportImageCreateSyncOperationDelegate(IDataContext dataContext) {
        super(dataContext);
    }

    @Override
    public Single<ReportImage> performRemoteOperation(ReportImage localResource) {
        // An absent file entry becomes an error through toSingle before any upload. Failures,
        // including those of the upload itself, go to the inherited duplicate-transaction handler.
        return getDataContext().getLocalDatabase().getLocalImageEntryDAO()
                .getFile(this.getDataContext().getDirectoryProvider(), localResource.getClass(), localResource.getSharedResourceId(), "image").toSingle()
                .flatMap(file->getDataContext().getRemoteRepository().identify(getTransactionGUID())
                        .within(ReportItem.class, SharedResourceIdHelpers.containerId(getOperation())).getStore(ReportImage.class).create(localResource, file)
                ).onErrorResumeNext(e -> tryHandleDuplicateTransaction(e, ReportImage.class));
    }


    @Override
    public void updateLocal(ReportImage item) {
        // The inherited update runs first, then the image entry and the shared image service are
        // updated under the same "image" purpose used to find the file.
        super.updateLocal(item);
        getDataContext().getLocalDatabase().getLocalImageEntryDAO().updateRemoteId(item,"image");
        getDataContext().getSharedImageService().markAsStoredOnServer(ReportImage.class,getResourceId(),"image",item.image_url);
    }
}
