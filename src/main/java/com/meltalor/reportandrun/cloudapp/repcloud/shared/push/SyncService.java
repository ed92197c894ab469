/*
 * Pushes locally queued pending operations to the server, one at a time, on a background thread.
 * The public trySync variants and tryForceSyncAll each build a Maybe that reads pending operations
 * from the local database and passes them through filters: failed-attempt backoff, inactive
 * resources, image caps and missing remote ids. Along the way the list is sorted into execution
 * order and earlier creation operations that supply missing remote ids are pulled in. The private
 * trySync gates all runs on the inherited isSyncing flag and executes the list through
 * SyncOperationFactory. Progress counters, the error list and the map of recently synced ids are
 * shared with callers and read through the getters.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.push;

import android.os.Bundle;
import android.util.Log;

import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.ExceptionHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabaseDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.IIdentifiable;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceStatus;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.BaseSyncService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.IDataContext;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations.SyncOperationFactory;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.HierarchyService;

import app.tracking.NetworkMonitor;
import app.util.DateUtils2;
import app.util.EqualityUtils;
import app.util.StringUtils;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes itself to every operation the factory creates, so the factory's callbacks reach
 * elementSynced here.
 */
public class SyncService extends BaseSyncService implements SyncOperationFactory.SyncOperationListener {
    private final IDataContext dataContext;
    private final SyncOperationFactory syncOperationFactory;
    private final NetworkMonitor networkConnectivity;

    /**
     * Progress counters for the current run. syncCompleted is incremented after each operation
     * terminates, whether it succeeded or failed. syncCount is only reset when the list is
     * non-empty, so an empty run leaves the previous run's values in place.
     */
    private int syncCompleted;
    private int syncCount;

    /**
     * For each model class, holds the shared ids of elements reported through elementSynced, with
     * each id mapped to itself. Every access synchronizes on the map.
     */
    private final Map<Class, Map<SharedResourceId, SharedResourceId>> remoteIdMap = new HashMap<>();

    /**
     * Guarded by its own monitor. It is emptied when a run starts and filled by
     * addErrorEncounteredDuringSync.
     */
    private final List<Throwable> errorsDuringLastSync = new ArrayList<>();

    public SyncService(IDataContext dataContext, NetworkMonitor networkConnectivity) {
        super();

        this.dataContext = dataContext;
        this.networkConnectivity = networkConnectivity;

        this.syncOperationFactory = new SyncOperationFactory(dataContext);
    }

    /**
     * True when the first operation can supply a remote id the second needs. That happens when the
     * first creates the same resource the second updates or deletes (same type and local id), or
     * when the first creates the container the second is created inside. For example, creating
     * report 5 supports creating an item whose container_type is that report class and
     * container_local_id is 5.
     */
    private static boolean doesSupport(PendingOperation maybeFirst, PendingOperation maybeSecond) {
        return (isCreationOp(maybeFirst) && isUpdateOp(maybeSecond)
                && maybeFirst.resource_type == maybeSecond.resource_type
                && maybeFirst.local_resource_id == maybeSecond.local_resource_id)
                ||
                (isCreationOp(maybeFirst) && isCreationOp(maybeSecond)
                        && maybeFirst.resource_type == maybeSecond.container_type
                        && EqualityUtils.equalsLongs(maybeFirst.local_resource_id, maybeSecond.container_local_id));
    }

    private static boolean isCreationOp(PendingOperation op) {
        switch (op.operation_type) {
            case Create:
            case CreateReportImage:
                return true;
            default:
                return false;
        }
    }

    private static boolean isUpdateOp(PendingOperation op) {
        switch (op.operation_type) {
            case Update:
            case AnnotationSync:
            case UpdateImage:
            case UpdateFooterImage:
            case DeleteIndividual:
            case DeleteWithChildren:
            case DeleteImage:
            case DeleteFooterImage:
                return true;
            default:
                return false;
        }
    }

    /**
     * Matches by operation id rather than by reference, so a freshly loaded copy of the same row
     * is still found. Returns -1 when the id is absent.
     */
    private static int indexOf(PendingOperation needle, List<PendingOperation> haystack) {
        for (int i = 0; i < haystack.size(); i++)
            if (EqualityUtils.equalsLongs(haystack.get(i).id, needle.id))
                return i;
        return -1;
    }

    /**
     * An operation is runnable if it already has its ids, or if any operation in the given list
     * could create them first. Callers pass only the operations already accepted ahead of this
     * one.
     */
    static boolean willHaveRequiredRemoteIds(List<PendingOperation> operations, PendingOperation operation) {
        if (hasRequiredRemoteIds(operation))
            return true;

        for (int i = 0; i < operations.size(); i++)
            if (doesSupport(operations.get(i), operation))
                return true;

        return false;
    }

    /**
     * Only the four image-related types can be held back, and only when they belong to a space.
     * They are dropped when that space's stored status has can_add_image false. If no status row
     * exists, the operation proceeds. Each one makes a blocking database read, so this must run
     * off the main thread, as it does inside trySync.
     */
    static List<PendingOperation> filterCappedResources(LocalDatabase localDatabase, List<PendingOperation> operations) {
        List<PendingOperation> out = new ArrayList<>();

        for (PendingOperation o : operations) {
            PendingOperation.OperationType t = o.operation_type;
            if (t != PendingOperation.OperationType.CreateReportImage
                && t != PendingOperation.OperationType.UpdateImage
                && t != PendingOperation.OperationType.UpdateFooterImage
                && t != PendingOperation.OperationType.AnnotationSync) {
                // these are the only ones which seem to be capped, all others can proceed
                out.add(o);
                continue;
            }
            if (o.space_id == null) {
                // not capped if no space is associated
                out.add(o);
                continue;
            }

            SpaceStatus s = localDatabase.getSpaceStatusDAO().getOnce(o.space_id).blockingGet();
            if (s == null || s.can_add_image) {
                out.add(o);
            }
        }

        return out;
    }

    /**
     * A creation needs a positive container remote id. An update or delete needs a positive remote
     * resource id. A null or 0 fails both checks, and any other type passes.
     */
    public static boolean hasRequiredRemoteIds(PendingOperation op) {
        switch (op.operation_type) {
            case Create:
            case CreateReportImage:
                return op.container_remote_id != null && op.container_remote_id > 0;
            case Update:
            case AnnotationSync:
            case UpdateImage:
            case UpdateFooterImage:
            case DeleteIndividual:
            case DeleteWithChildren:
            case DeleteImage:
            case DeleteFooterImage:
                return op.remote_resource_id != null && op.remote_resource_id > 0;
            default:
                return true;
        }
    }

    /**
     * A single HierarchyService is shared by all checks in the loop.
     */
    public static List<PendingOperation> filterInactiveResources(LocalDatabase localDatabase, List<PendingOperation> operations) {
        List<PendingOperation> out = new ArrayList<>();

        HierarchyService hierarchyService = new HierarchyService(localDatabase);

        for (PendingOperation operation : operations) {
            if (isActive(hierarchyService, operation))
                out.add(operation);
        }

        return out;
    }

    @Override
    public boolean isOffline() {
        return super.isOffline()
                // check network connectivity
                || !networkConnectivity.getState().isConnected();
    }

    /**
     * User operations and both delete types always pass. Any other operation is dropped when its
     * resource is inactive in the hierarchy, or when its last attempt failed with a 404.
     */
    public static boolean isActive(HierarchyService hierarchyService, PendingOperation operation) {
        Class resourceType = operation.resource_type;

        if (resourceType == User.class)
            return true;
        if (operation.operation_type == PendingOperation.OperationType.DeleteIndividual
            || operation.operation_type == PendingOperation.OperationType.DeleteWithChildren)
            return true;

        SharedResourceId resourceId = SharedResourceIdHelpers.resourceId(operation);

        if (!hierarchyService.isResourceActive(resourceType, resourceId))
            return false;
        if (isRemotelyDeleted(operation))
            return false;

        return true;
    }

    public static boolean isRemotelyDeleted(List<PendingOperation> operations) {
        for (PendingOperation operation : operations) {
            if (isRemotelyDeleted(operation))
                return true;
        }
        return false;
    }

    /**
     * A null error message is treated as empty, so operations that have never failed are not
     * considered remotely deleted.
     */
    public static boolean isRemotelyDeleted(PendingOperation operation) {
        return StringUtils.nullToEmpty(operation.last_error_message).contains("HTTP 404");
    }

    /**
     * Throws if a run is active. tryStartSyncing calls this before setting the flag for exactly
     * that reason.
     */
    private void clearErrorsDuringLastSync() {
        if (isSyncing.get())
            throw new IllegalStateException("cannot clear all errors during sync");

        synchronized (errorsDuringLastSync) {
            errorsDuringLastSync.clear();
        }
    }

    /**
     * The list is copied, but the elements are shared. So the resource loaded for each ReportItem
     * operation is also set on the caller's objects. Each load is a blocking database read.
     */
    private List<PendingOperation> orderOperationsLoadResources(List<PendingOperation> operations) {
        // load the resource of report item operations, then sort by execution order

        List<PendingOperation> out = new ArrayList<>(operations);

        for (PendingOperation e : out) {
            if (e.resource_type == ReportItem.class) {
                e.resource = (BaseRepCloudModel) dataContext.getLocalDatabase().get(e.resource_type, SharedResourceIdHelpers.resourceId(e)).blockingGet();
            }
        }

        Collections.sort(out, new PendingOperationExecutionOrderComparator());

        return out;
    }

    /**
     * Sorts a copy so the caller's list keeps its order.
     */
    private static List<PendingOperation> orderOperations(List<PendingOperation> operations) {
        List<PendingOperation> out = new ArrayList<>(operations);
        Collections.sort(out, new PendingOperationExecutionOrderComparator());
        return out;
    }

    /**
     * Walks the operations in execution order, so only operations kept earlier can count as
     * suppliers of remote ids. An operation that lacks ids is kept if a stored remote id can be
     * looked up for it. Otherwise it is silently dropped for this run. Sorting must happen before
     * this step.
     */
    private List<PendingOperation> filterAndRepairBlockedOperations(List<PendingOperation> operations) {
        List<PendingOperation> out = new ArrayList<>();

        for (PendingOperation operation : operations) {
            if (!willHaveRequiredRemoteIds(out, operation))
                if (!tryFixMissingRemoteId(out, operation)) {
                    continue;
                }

            out.add(operation);
        }
        return out;
    }

    private List<PendingOperation> filterFailedOperations(List<PendingOperation> operations) {
        List<PendingOperation> out = new ArrayList<>();

        for (PendingOperation op : operations) {
            if (shouldAttempt(op))
                out.add(op);
        }

        return out;
    }

    /**
     * Short-circuits, so the resource-id repair is tried only when the container repair fails or
     * does not apply.
     */
    private boolean tryFixMissingRemoteId(List<PendingOperation> out, PendingOperation operation) {
        return tryFixMissingRemoteContainerId(out, operation) || tryFixMissingRemoteResourceId(out, operation);
    }

    /**
     * Only creation operations have a container. The lookup result is written even when it is
     * null, which overwrites any previous container_remote_id.
     */
    private boolean tryFixMissingRemoteContainerId(List<PendingOperation> out, PendingOperation operation) {
        boolean hasContainer = isCreationOp(operation);
        if (!hasContainer)
            return false;

        // match remote id
        Long remoteId = dataContext.getLocalDatabase().getPendingOperationDAO().getRemoteId(operation.container_type, operation.container_local_id);
        operation.container_remote_id = remoteId;
        return remoteId != null && willHaveRequiredRemoteIds(out, operation);
    }

    /**
     * Applies only to operations with a positive local id and a missing or non-positive remote id.
     * In that case the stored remote id is copied onto the operation before rechecking.
     */
    private boolean tryFixMissingRemoteResourceId(List<PendingOperation> out, PendingOperation operation) {
        if (operation.local_resource_id > 0) {
            if (operation.remote_resource_id == null || operation.remote_resource_id <= 0) {
                Long remoteId = dataContext.getLocalDatabase().getPendingOperationDAO().getRemoteId(operation.resource_type, operation.local_resource_id);
                operation.remote_resource_id = remoteId;
                return remoteId != null && willHaveRequiredRemoteIds(out, operation);
            }
        }
        return false;
    }

    /**
     * Operations that failed with a 404 or are corrupt are skipped outright. Both checks hit the
     * database before any timing is considered.
     */
    private boolean shouldAttempt(PendingOperation operation) {
        if (isRemotelyDeleted(operation))
            return false;
        if (isCorrupt(operation))
            return false;

        long dt = DateUtils2.currentMillis();

        // An operation that was never attempted counts as last tried at time 0, so every window
        // below has passed and wait stays 0.
        long dtLastAttempt = (operation.attempted_at != null) ? operation.attempted_at.getTime() : 0;

        // wait longer after repeated failures
        long wait = 0;
        // The wait is set only when the last attempt falls inside the window, and that makes the
        // result below false. Example: with 7 attempts, the last one 2 days ago falls inside the
        // 604800000 ms window, so it is skipped. With 3 attempts and the last one 13 hours ago,
        // the 43200000 ms window has passed, and the 10000 ms check then also passes, so it runs.
        if (operation.no_attempts > 6 && dtLastAttempt > dt - 604800000L)
            wait = 604800000L;
        else if (operation.no_attempts >= 3 && dtLastAttempt > dt - 43200000L)
            wait = 43200000L;
        else if (dtLastAttempt > dt - 10000L)
            wait = 10000L;

        boolean result = dtLastAttempt < dt - wait;

        if (!result) {
            Log.i("SyncService", String.format("trySync: skipped %s[%d] because it failed %d times... next attempt after %s"
                    , StringUtils.splitCamelCase(operation.operation_type.toString())
                    , operation.id
                    , operation.no_attempts
                    , new Date(dtLastAttempt + wait)
            ));
        }

        return result;
    }

    /**
     * Runs while trySync holds the isSyncing monitor, so the check and the set cannot interleave
     * with another caller. The errors must be cleared before the flag is set, because clearing
     * throws during a sync.
     */
    private boolean tryStartSyncing() {
        // set a syncing flag so that it will not
        // sync the same value multiple times
        if (isSyncing.get())
            return false;
        if (isOffline())
            return false;

        clearErrorsDuringLastSync();

        isSyncing.set(true);

        return true;
    }

    /**
     * The counter update and progress notification come first, so they fire whether or not the
     * operation failed. A reported permission error is turned into a ForbiddenPushException error.
     * Both success and failure are logged to analytics.
     */
    private Completable apply(PendingOperation operation) {
        return syncOperationFactory.create(operation.id, this).doAfterTerminate(() -> {
            // mark completion
            syncCompleted++;

            notifyElementSynced(null);
        }).flatMapCompletable(d -> {
            if (d.didEncounterPermissionError())
                return Completable.error(new ForbiddenPushException(operation, new Throwable()));
            return Completable.complete();
        }).doOnComplete(() -> analyticsLog(operation, "sync_push")
        ).doOnError(e -> analyticsLog(operation, "sync_push_failed"));
    }

    private void analyticsLog(PendingOperation operation, String event) {
        // build debugging information
        Bundle bundle = new Bundle();
        bundle.putString("operation_type", operation.operation_type.toString());
        bundle.putString("resource_type", operation.resource_type.getSimpleName());
        bundle.putString("connectivity", networkConnectivity.getState().toString());

        // log analytics event
        ReportAndRunApplication.analyticsTracker.logEvent(event, bundle);
    }

    /**
     * Runs the operations sequentially, blocking on each one. blockingGet returns the error
     * instead of throwing, so one failure is recorded and the loop continues. Cancellation or lost
     * connectivity stops the loop and leaves the remaining operations unrun. An
     * InterruptedException from sleep propagates out and fails the whole run.
     */
    private void apply(List<PendingOperation> operations) throws InterruptedException {
        // set the total number of elements we'll be sync'ing
        if (operations.size() > 0) {
            syncCompleted = 0;
            syncCount = operations.size();
        }

        super.notifySyncingStarted();

        for (PendingOperation operation : operations) {
            if (isCancelling.get()) {
                Log.i("SyncService", "trySync: [CANCELLED]");
                break;
            }

            // check network connectivity
            if (isOffline()) {
                Log.i("SyncService", "trySync: [OFFLINE]");
                break;
            }

            Throwable err = apply(operation).blockingGet();
            addErrorEncounteredDuringSync(operation, err);

            // sleep ten seconds if the server timed out
            if (ExceptionHelpers.isTimeoutException(err)) {
                Log.d("SyncService", String.format("apply: last exception timed out waiting for %d milliseconds", 10000));

                Thread.sleep(10000);
            }

            // leave a little delay between operations
            Thread.sleep(500);
        }
    }

    /**
     * A null error means success and is ignored. Forbidden and missing-resource errors are wrapped
     * with the failing operation so callers can tell which one failed. Calling this outside a run
     * throws.
     */
    private void addErrorEncounteredDuringSync(PendingOperation operation, Throwable ex) {
        if (ex == null)
            return;

        if (!isSyncing.get())
            throw new IllegalStateException("must be syncing to add an error");

        if (ExceptionHelpers.isForbiddenException(ex))
            ex = new ForbiddenPushException(operation, ex);
        if (ExceptionHelpers.isMissingResourceException(ex))
            ex = new MissingResourcePushException(operation, ex);

        Log.e("SyncService", "addErrorEncounteredDuringSync: ", ex);

        synchronized (errorsDuringLastSync) {
            errorsDuringLastSync.add(ex);
        }
    }

    /**
     * Returns a snapshot copy, so the caller can iterate it while a new run clears or adds to the
     * live list.
     */
    public List<Throwable> getErrorsDuringLastSync() {
        // return unmodifiable list
        synchronized (errorsDuringLastSync) {
            return Collections.unmodifiableList(new ArrayList<>(errorsDuringLastSync));
        }
    }

    /**
     * For each model, loads its pending operations of the given type and expands each one with the
     * operations that supply its ids. The blocking reads run on the sync thread because this is
     * invoked from Maybe.fromCallable. Unlike the other entry points, this path skips the backoff,
     * inactive-resource and repair filters.
     */
    protected List<PendingOperation> getOperationList(PendingOperation.OperationType requiredOperationType, BaseRepCloudModel[] models) {
        List<PendingOperation> pendingOperationList = new ArrayList<>();

        for (BaseRepCloudModel model : models) {
            Log.i("SyncService", String.format("trySync: starting sync %s[id=%d;%d] for %s", model.getClass().getSimpleName()
                    , model.local_id
                    , model.id
                    , requiredOperationType
            ));
            pendingOperationList.addAll(dataContext.getLocalDatabase().getPendingOperationDAO().getByLocal(model.getClass(), model.local_id, requiredOperationType)
                    .concatMap(this::getOperationList)
                    .blockingGet()
            );
        }
        return pendingOperationList;
    }

    /**
     * Takes only the first emission of the active-operations stream, so each call works from one
     * snapshot.
     */
    public Maybe<List<PendingOperation>> getOperationList(PendingOperation operation) {
        return dataContext.getLocalDatabase().getPendingOperationDAO().indexActive().firstElement()
                .map(pendingOperations -> getOperationList(pendingOperations, operation));
    }

    /**
     * Returns immediately, and the work runs on a new thread. If a run is active or the device is
     * offline, the request is dropped rather than queued. The image-cap filter is applied here for
     * every entry point. doFinally reports the stop on success, error or disposal, and errors
     * reach notifySyncingFailed.
     */
    private void trySync(Maybe<List<PendingOperation>> operationsSource) {
        // synchronize so that only one thread can attempt a sync at a time
        synchronized (isSyncing) {
            if (!tryStartSyncing())
                return;

            Log.i("SyncService", "trySync: starting sync");
            // reference for context in lambda
            SyncService self = this;

            operationsSource.flatMapCompletable(ops -> {
                apply(filterCappedResources(dataContext.getLocalDatabase(), ops)); return Completable.complete();
            }).doFinally(
                    ()-> self.notifySyncingStopped()
            ).doOnComplete(
                    ()-> self.notifySyncingSuccessful()
            ).subscribeOn(
                    Schedulers.newThread()
            ).subscribe(
                    ()-> {}
                    , e -> self.notifySyncingFailed(e)

            );
        }
    }

    /**
     * Expands each requested operation against one snapshot of active operations and concatenates
     * the results without removing duplicates.
     */
    private Maybe<List<PendingOperation>> getOperationList(List<PendingOperation> operationsWithContext) {
        return dataContext.getLocalDatabase().getPendingOperationDAO().indexActive().firstElement()
                .map(pendingOperations -> {
                    List<PendingOperation> out = new ArrayList<>();

                    for (PendingOperation operation : operationsWithContext) {
                        out.addAll(getOperationList(pendingOperations, operation));
                    }

                    return out;
                });
    }

    /**
     * Walks backward from the operation in execution order. Each supporter found becomes the new
     * operation that needs ids, and the walk stops at the first supporter that already has its
     * ids. Example: with A creating a report with a known container, B creating an item in A, and
     * C updating that item, requesting C yields [A, B, C]. If the operation already has its ids,
     * or is not in the list, only the operation itself is returned.
     */
    public static List<PendingOperation> getOperationList(List<PendingOperation> operationsWithContext, PendingOperation operation) {
        if (hasRequiredRemoteIds(operation))
            return Collections.singletonList(operation);

        List<PendingOperation> operations = orderOperations(operationsWithContext);
        int opIndex = indexOf(operation, operations);
        if (opIndex < 0)
            return Collections.singletonList(operation);

        List<PendingOperation> out = new ArrayList<PendingOperation>();

        PendingOperation needy = operation;
        for (int i = opIndex - 1; i >= 0; i--) {
            PendingOperation other = operations.get(i);
            if (doesSupport(other, needy)) {
                out.add(0, other);

                if (hasRequiredRemoteIds(other))
                    break;

                needy = other;
            }
        }
        out.add(operation);

        return out;
    }

    public void trySync(PendingOperation.OperationType requiredOperationType, BaseRepCloudModel... models) {
        trySync(Maybe.fromCallable(()-> getOperationList(requiredOperationType, models)));
    }

    /**
     * Runs exactly the given operations plus their suppliers. It applies ordering and repair, but
     * not the backoff or inactive-resource filters.
     */
    public void trySync(PendingOperation... operations) {
        trySync(Maybe.just(Arrays.asList(operations))
            .concatMap(pendingOperationList -> getOperationList(pendingOperationList))
            .map(pendingOperationList -> orderOperationsLoadResources(pendingOperationList))
            .map(pendingOperationList -> filterAndRepairBlockedOperations(pendingOperationList))
        );
    }

    /**
     * Uses every operation weight and skips filterFailedOperations. So backoff windows, 404
     * failures and corrupt operations do not stop anything here.
     */
    public void tryForceSyncAll() {
        trySync(dataContext.getLocalDatabase().getPendingOperationDAO().indexActive(PendingOperation.OperationWeight.ALL).firstElement()
            .map(pendingOperations -> filterInactiveResources(dataContext.getLocalDatabase(), pendingOperations))
            .map(pendingOperations -> orderOperationsLoadResources(pendingOperations))
            .map(pendingOperations -> filterAndRepairBlockedOperations(pendingOperations))
        );
    }

    /**
     * The full pipeline. Order matters: repair must come last, after sorting, so that suppliers
     * precede the operations they unblock.
     */
    public void trySync(PendingOperation.OperationWeight... operationWeights) {
        trySync(dataContext.getLocalDatabase().getPendingOperationDAO().indexActive(operationWeights).firstElement()
            .map(pendingOperations -> filterFailedOperations(pendingOperations))
            .map(pendingOperations -> filterInactiveResources(dataContext.getLocalDatabase(), pendingOperations))
            .map(pendingOperations -> orderOperationsLoadResources(pendingOperations))
            .map(pendingOperations -> filterAndRepairBlockedOperations(pendingOperations))
        );
    }

    /**
     * Nothing runs until the Completable is subscribed. When the local resource exists, its
     * images, the row itself and its pending operations are deleted. The given operation is
     * deleted in every case, even when the resource is already gone.
     */
    public Completable purgeResourceAndOperations(PendingOperation operation) {
        final LocalDatabase localDatabase = dataContext.getLocalDatabase();

        return Completable.fromAction(() -> {
            LocalDatabaseDAO dao = localDatabase.getDAO(operation.resource_type);
            BaseRepCloudModel resource = (BaseRepCloudModel) dao.getFromLocalId(operation.local_resource_id).blockingGet();
            Log.w("SyncService", String.format("purgeResourceAndOperations: resource[id=%d;local=%d]"
                    , operation.remote_resource_id
                    , operation.local_resource_id
            ));
            if (resource != null) {
                localDatabase.getLocalImageEntryDAO().deleteImages(
                        dataContext.getDirectoryProvider()
                        , resource
                );
                dao.delete(resource);
                localDatabase.getPendingOperationDAO().delete(resource);
            }
            localDatabase.getPendingOperationDAO().deleteOp(operation);
        });
    }

    /**
     * Looks the resource up by local id first and falls back to the remote id. The
     * missing-resource check must run first, because the deleted-resource check reads fields of
     * the resource and would throw on null.
     */
    public boolean isCorrupt(PendingOperation pendingOperation) {
        // find pending operations whose resource is missing, or deleted while the operation is not a delete

        LocalDatabaseDAO dao = dataContext.getLocalDatabase().getDAO(pendingOperation.resource_type);
        BaseRepCloudModel resource = (BaseRepCloudModel) dao.getFromLocalId(pendingOperation.local_resource_id).blockingGet();
        if (resource == null && pendingOperation.remote_resource_id != null)
            resource = (BaseRepCloudModel) dao.getOnce(pendingOperation.remote_resource_id).blockingGet();

        if (isCorrupt_missingResource(pendingOperation, resource))
            return true;
        if (isCorrupt_deletedResource(pendingOperation, resource))
            return true;
        return false;
    }

    private boolean isCorrupt_missingResource(PendingOperation pendingOperation, BaseRepCloudModel resource) {
        if (resource != null)
            return false;

        Log.w("SyncService", String.format("isCorrupt_missingResource[FOUND]: %s[id=%d](with %d attempts) is associated with resource[id=%d;local=%d]"
                , pendingOperation.operation_type.toString()
                , pendingOperation.id
                , pendingOperation.no_attempts
                , pendingOperation.remote_resource_id
                , pendingOperation.local_resource_id
        ));

        return true;
    }

    /**
     * A resource that is deleted or marked for deletion makes any non-delete operation on it
     * corrupt. A delete operation on such a resource is still allowed to proceed.
     */
    private boolean isCorrupt_deletedResource(PendingOperation pendingOperation, BaseRepCloudModel resource) {
        if (!resource.is_deleted && !resource.will_be_deleted)
            return false;

        PendingOperation.OperationType t = pendingOperation.operation_type;
        if (t == PendingOperation.OperationType.DeleteIndividual
            || t == PendingOperation.OperationType.DeleteWithChildren
        ) {
            // if the resource has already been deleted, it's ok, progress forward
            return false;
        }

        Log.w("SyncService", String.format("isCorrupt_deletedResource[FOUND]: %s[id=%d](with %d attempts) is associated with resource[id=%d;local=%d]"
                , pendingOperation.operation_type.toString()
                , pendingOperation.id
                , pendingOperation.no_attempts
                , pendingOperation.remote_resource_id
                , pendingOperation.local_resource_id
        ));

        return true;
    }

    /**
     * Ids are keyed by the object's runtime class, so getRecentRemoteIds finds them only when
     * asked with that exact class. Objects that are not IIdentifiable are only forwarded.
     */
    @Override
    public void elementSynced(Object o) {
        if (o instanceof IIdentifiable) {
            IIdentifiable identifiable = (IIdentifiable) o;
            synchronized (this.remoteIdMap) {
                Map<SharedResourceId, SharedResourceId> map = this.remoteIdMap.get(o.getClass());
                if (map == null) {
                    this.remoteIdMap.put(o.getClass(), (map = new HashMap<>()));
                }

                SharedResourceId resourceId = identifiable.getSharedResourceId();
                map.put(resourceId, resourceId);
            }
        }

        notifyElementSynced(o);
    }

    /**
     * Returns a copy, or an empty map for a class with no synced elements, so callers never hold
     * the live map.
     */
    public Map<SharedResourceId, SharedResourceId> getRecentRemoteIds(Class<?> model) {
        synchronized (remoteIdMap) {
            Map<SharedResourceId, SharedResourceId> map = remoteIdMap.get(model);
            return (map == null) ? new HashMap<>() : new HashMap<>(map);
        }
    }

    public int getSyncCompleted() {
        return syncCompleted;
    }

    public int getSyncCount() {
        return syncCount;
    }
}
