package com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations;

import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.IDataContext;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.MissingRemoteIdException;

import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * T is the local resource type taken by performRemoteOperation. R is that call's result type, and
 * updateLocal receives it.
 */
public interface ISyncOperationDelegate<T,R> {
    PendingOperation getOperation();
    Maybe<T> retrieveLocalResource();
    Single<R> performRemoteOperation(T localResource);
    void updateLocal(R returnValue);
    void initialise(PendingOperation operation);
    boolean didEncounterPermissionError();

    interface Factory {
        /**
         * Can a sync operation delegate be created that can handle the pending operation
         * @param dataContext the data context
         * @param operation the operation in question
         * @return the delegate or null if it cannot be handled
         */
        ISyncOperationDelegate
            tryCreate(IDataContext dataContext, PendingOperation operation) throws MissingRemoteIdException;
    }
}
