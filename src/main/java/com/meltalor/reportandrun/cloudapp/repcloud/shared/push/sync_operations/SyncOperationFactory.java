/*
 * Turns a stored pending-operation id into a sync delegate, runs it, and records the outcome.
 * createDelegate loads the PendingOperation, asks each registered factory in list order for a
 * delegate and initialises the first one returned. applyOperation then counts the attempt, loads
 * the local resource, performs the remote call, and marks the operation completed with the local
 * update or failed with the error, notifying an optional listener on success. All bookkeeping goes
 * through the local database's PendingOperationDAO.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations;

import android.util.Log;

import com.meltalor.reportandrun.cloudapp.repcloud.local.PendingOperationDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudSemanticError;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.IDataContext;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.MissingRemoteIdException;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import retrofit2.HttpException;

@SuppressWarnings("unchecked")
public class SyncOperationFactory {

    private static final String TAG = "SyncOperationFactory";

    private final List<ISyncOperationDelegate.Factory> factories;
    private final IDataContext dataContext;

    public SyncOperationFactory(IDataContext dataContext) {
        this.dataContext = dataContext;

        // Order matters: createDelegate takes the first factory whose tryCreate returns non-null,
        // so a factory later in the list only sees operations every earlier one declined.
        this.factories = Arrays.asList(ReportImageCreateSyncOperationDelegate.FACTORY,
                AnnotationSyncOperationDelegate.FACTORY,
                ResourceUpdateSyncOperationDelegate.FACTORY,
                ResourceCreateSyncOperationDelegate.FACTORY,
                ResourceDeleteSyncOperationDelegate.FACTORY,
                ResourceUpdateImageSyncOperationDelegate.FACTORY,
                ResourceDeleteImageSyncOperationDelegate.FACTORY);
    }

    @SuppressWarnings("SameParameterValue")
    public interface SyncOperationListener {
        void elementSynced(Object object);
    }

    //region PENDING OP CREATION

    public <T, R> Maybe<ISyncOperationDelegate<T, R>> create(Long id, SyncOperationListener listener) {
        // Yields an empty Maybe when no delegate is built (missing remote id) or when the
        // operation has already finished; otherwise it emits the delegate after a successful run.
        return this.<T, R>createDelegate(id).flatMap(d -> applyOperation(d, listener));
    }

    <T, R> Maybe<ISyncOperationDelegate<T, R>> createDelegate(Long id) {
        // Maybe.fromCallable treats a null return as empty completion and a thrown exception as an
        // error, which is how the branches below reach the caller.
        return Maybe.fromCallable(() -> {
            PendingOperation operation = this.dataContext.getLocalDatabase()
                    .getPendingOperationDAO()
                    .get(id)
                    .blockingGet();

            if (operation == null) {
                // An unknown id fails the Maybe with an IllegalArgumentException that carries no
                // message.
                throw new IllegalArgumentException();
            }

            for (ISyncOperationDelegate.Factory factory : this.factories) {
                try {
                    ISyncOperationDelegate current = factory.tryCreate(this.dataContext, operation);
                    if (current != null) {
                        current.initialise(operation);
                        return current;
                    }
                } catch (MissingRemoteIdException ignored) {
                    return null;
                }
            }
            // Reached only when every factory returned null for this operation.
            throw new IllegalArgumentException("Unsupported pending operation");
        });
    }

    //endregion

    //region EXECUTING OPERATIONS

    <T, R> Maybe<ISyncOperationDelegate<T, R>> applyOperation(final ISyncOperationDelegate<T, R> delegate,
                                                            final SyncOperationListener listener) {
        final PendingOperation operation = delegate.getOperation();
        // A finished operation is skipped without counting an attempt.
        if (operation.finished_at != null)
            return Maybe.empty();

        final PendingOperationDAO dao = this.dataContext.getLocalDatabase()
                .getPendingOperationDAO();

        // beginOperation runs first, so the attempt is recorded even if loading fails. Maybe.defer
        // delays the local lookup until that step completes. If the lookup is empty, flatMapSingle
        // signals NoSuchElementException, which is recorded as a failure below.
        return this.beginOperation(operation, delegate)
                .andThen(Maybe.defer(delegate::retrieveLocalResource))
                .flatMapSingle(delegate::performRemoteOperation)
                .doOnSuccess(resource -> {
                    logSuccessfulSync(operation, delegate);
                    // The local update is handed to completeOperation as a callback rather than
                    // called here, so the DAO decides when it runs relative to completing the
                    // record.
                    dao.completeOperation(operation.id, () -> delegate.updateLocal(resource));
                    if (listener != null)
                        listener.elementSynced(resource);
                })
                .onErrorResumeNext(error -> {
                    // Only HTTP 422 responses are converted, to RepCloudSemanticError. Every other
                    // error, including one thrown by the success handler above, passes through
                    // unchanged.
                    if (error instanceof HttpException) {
                        HttpException temp = (HttpException) error;
                        if (temp.code() == 422) {
                            return Single.error(RepCloudSemanticError.from(temp));
                        }
                    }
                    return Single.error(error);
                })
                .doOnError(error -> {
                    logFailedSync(operation, delegate, error);
                    dao.failOperation(operation.id, error);
                })
                .toCompletable().andThen(Maybe.just(delegate));
    }

    Completable beginOperation(final PendingOperation operation, final ISyncOperationDelegate<?, ?> delegate) {
        return Completable.fromAction(() -> {
            // Mutates the caller's operation object in place before saving it; for example,
            // no_attempts goes from 2 to 3 and attempted_at becomes the current time.
            operation.no_attempts++;
            operation.attempted_at = new Date();
            this.dataContext.getLocalDatabase().getPendingOperationDAO().update(operation);

            logStartedSync(operation, delegate);
        });
    }

    //endregion

    //region LOGGING

    private static void logStartedSync(PendingOperation operation, ISyncOperationDelegate<?, ?> delegate) {
        // A null container type prints as None; null ids under %d print as null rather than
        // throwing.
        Log.i(TAG, String.format("Started sync [%s][%s:%d] target:%s[%d, %d], container:%s[%d, %d]",
                delegate.getClass().getSimpleName(),
                operation.operation_type, operation.id,
                operation.resource_type.getSimpleName(),
                operation.remote_resource_id, operation.local_resource_id,
                operation.container_type == null ? "None" : operation.container_type.getSimpleName(),
                operation.container_remote_id, operation.container_local_id
        ));
    }

    private static void logFailedSync(PendingOperation operation, ISyncOperationDelegate<?, ?> delegate, Throwable error) {
        Log.e(TAG, String.format("Failed sync [%s]-%d", delegate.getClass().getSimpleName(), operation.id), error);
    }

    private static void logSuccessfulSync(PendingOperation operation, ISyncOperationDelegate<?, ?> delegate) {
        Log.i(TAG, String.format("Good    sync [%s][%s:%d] target:%s[%d, %d], container:%s[%d, %d]",
                delegate.getClass().getSimpleName(),
                operation.operation_type, operation.id,
                operation.resource_type.getSimpleName(),
                operation.remote_resource_id, operation.local_resource_id,
                operation.container_type == null ? "None" : operation.container_type.getSimpleName(),
                operation.container_remote_id, operation.container_local_id
        ));
    }

    //endregion
}
