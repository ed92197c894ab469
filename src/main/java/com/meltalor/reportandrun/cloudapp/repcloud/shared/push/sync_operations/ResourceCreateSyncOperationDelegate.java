/*
 * Generic creation delegate for Create operations on any resource class, since its factory sets no
 * resource filter.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.IDataContext;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;

import io.reactivex.Single;

class ResourceCreateSyncOperationDelegate<T extends BaseRepCloudModel> extends BaseResourceCreateSyncOperationDelegate<T> {
    public static final Factory FACTORY = new FactoryBuilder().delegate(ResourceCreateSyncOperationDelegate.class)
            .type(FactoryBuilder.CRUDType.Creation)
            .accept(PendingOperation.OperationType.Create)
            .build();

    public ResourceCreateSyncOperationDelegate(IDataContext dataContext) {
        super(dataContext);
    }

    @Override
    public Single<T> performRemoteOperation(T localResource) {
        // Creates the model in the store for the operation's resource_type, scoped by its
        // container_type and container id and tagged with the transaction GUID. The cast to
        // Class<T> is unchecked, and unlike the image delegate no error handler is attached.
        return getDataContext().getRemoteRepository().identify(getTransactionGUID())
                .within(getOperation().container_type, SharedResourceIdHelpers.containerId(getOperation())).getStore((Class<T>) getOperation().resource_type).create(localResource);
    }
}
