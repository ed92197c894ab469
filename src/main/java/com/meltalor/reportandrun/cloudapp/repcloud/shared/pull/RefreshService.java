package com.meltalor.reportandrun.cloudapp.repcloud.shared.pull;

import android.os.Bundle;
import android.util.Log;

import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabaseDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.local.RefreshOperationDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.RefreshOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.BaseSyncService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import app.util.DateUtils2;
import app.util.ObjectUtils;

/**
 * A service that's responsible for understanding when to update the local store based on some
 * set policy.
 *
 */
public class RefreshService extends BaseSyncService {

    private static final String TAG = "RefreshService";

    private final List<WeakReference<IRefreshListener>> refreshListeners;

    private final RefreshOperationDAO dao;
    private final UpdateTimeProvider updateTimeProvider;

    /**
     * Number of refreshes currently subscribed. Every change to it happens inside synchronized
     * (refreshCount), so the count and the start or stop notices stay in step.
     */
    private final AtomicInteger refreshCount = new AtomicInteger(0);
    /**
     * Default minimum gap in millis after a completed refresh. Callers get it by passing -1 to
     * doRefresh.
     */
    private long refreshThrottle = 10000;
    /**
     * Millis without a check-in after which an unfinished refresh no longer counts as active.
     */
    private long refreshTimeOut = 20000;

    /**
     * Produces a single updated item.
     */
    public interface SingleUpdateProducer<T> {
        Maybe<T> getUpdate();
    }

    /**
     * Interface that is responsible for producing an Iterable stream of the designated type.
     */
    public interface IUpdateProducer<T> {
        Flowable<List<T>> getUpdates(Date refreshFrom, Date refreshTo,
                                ICancelSignal cancelSignal);
    }

    /**
     * Returns whether or not the list of refresh operations represents a currently active refresh
     * @param refreshOperations A list of refresh operations
     * @param refreshTimeOut The timeout to use for determining whether or not it's an active
     *                       refresh
     * @return True if the list represents a currently active refresh -- false otherwise.
     */
    static boolean hasActiveRefresh(List<RefreshOperation> refreshOperations, long refreshTimeOut) {
        long currentFuckingTimeMillis = DateUtils2.currentMillis();

        for (RefreshOperation r : refreshOperations) {
            if (!r.is_finished && r.refresh_end == null) {
                Date lastCheckIn = ObjectUtils.firstNonNull(r.refresh_check_in, r.refresh_start);

                // if it's been checked in recently then it's still ongoing!
                if (lastCheckIn.getTime() + refreshTimeOut > currentFuckingTimeMillis) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns if the list of refresh operations have been refreshed recently
     * @param refreshOperations A list of refresh operations.
     * @param throttle The minimum number of millis that needs to have elapsed since the last
     *                 completed refresh before issuing a new refresh
     * @return True if one of the refresh operations completed within the throttle period --
     *          false otherwise.
     */
    static boolean hasBeenRefreshedRecently(List<RefreshOperation> refreshOperations, long throttle) {
        // no throttle -- always refresh
        if (throttle <= 0) {
            return false;
        }

        long currentFuckingTimeMillis = DateUtils2.currentMillis();

        // Cancelled operations and ones that never ended do not hold back a new refresh. With a
        // throttle of 10000 and an end at 50000, a request at 59999 is refused and one at 60000 is
        // allowed.
        for (RefreshOperation r : refreshOperations) {
            if (!r.is_cancelled && r.refresh_end != null) {
                if (r.refresh_end.getTime() + throttle > currentFuckingTimeMillis ) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns whether or not refresh operations that have these refresh hashes can be refreshed.
     * @param refreshOperations A list of refresh operations
     * @param refreshTimeOut The timeout that determines whether or not the replicate is considered
     *                       timed out.
     * @param refreshThrottle The minimum number of millis that need to have elapsed since the last
     *                        completed refresh before issuing a new refresh
     * @return True if these refresh operations are ready for new refresh operations
     */
    public static boolean canRefresh(List<RefreshOperation> refreshOperations, long refreshTimeOut,
                               long refreshThrottle) {
        if (hasActiveRefresh(refreshOperations, refreshTimeOut)) {
            // Only reached after a match in the loop, so the list has at least one element for
            // get(0).
            Log.i(TAG, "ignoring '" + refreshOperations.get(0).refresh_hash + "' refresh request -- already refreshing");
            return false;
        }

        if (hasBeenRefreshedRecently(refreshOperations, refreshThrottle)) {
            Log.i(TAG, "ignoring '" + refreshOperations.get(0).refresh_hash + "' refresh request -- refreshed recently");
            return false;
        }

        return true;
    }

    /**
     * Returns if this refresh operation can be refreshed.
     * @param op The refresh operation
     * @param refreshTimeOut The timeout that determines whether or not the replicate is considered
     *                       timed out.
     * @param refreshThrottle The minimum number of millis that needs to have elapsed since the last
     *                        completed refresh before issuing a new refresh
     * @return True if this operation can be refreshed -- false if otherwise.
     */
    public static boolean canRefresh(RefreshOperation op, long refreshTimeOut,
                               long refreshThrottle) {
        // Wraps the operation in a one-element list so both overloads share the same rules.
        return canRefresh(Collections.singletonList(op), refreshTimeOut, refreshThrottle);
    }

    @SuppressWarnings("WeakerAccess")
    public RefreshService(LocalDatabase localDatabase, UpdateTimeProvider updateTimeProvider) {
        // Stores WeakReferences so that registering a listener does not keep it alive.
        refreshListeners  = new ArrayList<>();

        dao = localDatabase.getRefreshOperationDAO();

        // the provider of the max update time
        this.updateTimeProvider = updateTimeProvider;
    }

    public void analyticsLog(RefreshMeta refreshMeta, String eventName) {
        Bundle bundle = new Bundle();
        bundle.putString("count", refreshMeta.count.toString());
        bundle.putString("depth", refreshMeta.depth.toString());
        // A missing resource or container type is logged as an empty string instead of a name.
        bundle.putString("resource_type", refreshMeta.resource == null ? "" : refreshMeta.resource.getSimpleName());
        bundle.putString("container_type", refreshMeta.containerResource == null ? "" : refreshMeta.containerResource.getSimpleName());

        ReportAndRunApplication.analyticsTracker.logEvent(eventName, bundle);
    }

    /**
     * Returns a single data item detailing the last refresh operation(s) associated with
     * the spaceId / resource type.
     */
    public Maybe<RefreshOperation> getLastRefreshDate(Class<? extends BaseRepCloudModel> resource,
                                                    Class<? extends BaseRepCloudModel> parentResource,
                                                    long parentId) {
        return getLastRefreshDate(null, resource, parentResource, parentId);
    }

    /**
     * Returns a single data item detailing the last refresh operation(s) associated with
     * the spaceId / resource type, looking up the shallow refresh first and then the full one.
     */
    public Maybe<RefreshOperation> getLastRefreshDate(Long spaceId,
                                                    Class<? extends BaseRepCloudModel> resource,
                                                    Class<? extends BaseRepCloudModel> parentResource,
                                                    long parentId) {

        // The shallow lookup includes the space id. The full lookup always passes null, so its
        // hash ignores the space.
        RefreshMeta shallow = new RefreshMeta(spaceId, resource, parentResource, parentId, Query.ResponseDepth.shallow);
        RefreshMeta full = new RefreshMeta(null, resource, parentResource, parentId, Query.ResponseDepth.full);

        // Both operations are looked up by hash, so the RefreshMeta fields here must match the
        // ones used when the refresh was recorded.
        Maybe<RefreshOperation> dataObservable = dao.get(shallow.getRefreshHash());
        return dataObservable.switchIfEmpty(dao.get(full.getRefreshHash()));
    }

    /**
     * A convenience method for doing a refresh with the defaults associated with the refresh
     * service.
     */
    public <T extends BaseRepCloudModel> Flowable<List<T>> doRefresh(
            RefreshMeta refreshMeta, final LocalDatabaseDAO<T> localDAO,
            IUpdateProducer<T> producer) {
        return doRefresh(refreshMeta, localDAO, producer, -1);
    }

    /**
     * Initiates the refresh for an observed resource if it's been a long time. After
     * a threshold period.
     */
    public <T extends BaseRepCloudModel> Flowable<List<T>> doRefresh(final RefreshMeta refreshMeta,
                                                                final LocalDatabaseDAO<T> localDAO,
                                                                IUpdateProducer<T> producer,
                                                                long refreshThrottle) {

        // -1 selects the service default of 10000. Any other value is passed through unchanged.
        refreshThrottle = (refreshThrottle == -1) ? this.refreshThrottle : refreshThrottle;
        // Collects every stored batch so the completion handler can report all of them together.
        // It is synchronized so appends and the final read need no extra locking.
        final List<BaseRepCloudModel> processedList = Collections.synchronizedList(new ArrayList<>());
        final RefreshOperation pendingSync = refreshMeta.getRefreshOperation();
        
        return dao
                .tryCommence(pendingSync, refreshTimeOut, refreshThrottle)
                .toFlowable()
                .flatMap(inProgress -> doUpdates(refreshMeta, producer, inProgress))
                .doOnNext(processedList::addAll)
                .doOnSubscribe((s) -> onSubscribeRefresh(refreshMeta))
                .doOnComplete(() -> onCompleteRefresh(refreshMeta, processedList))
                .doOnCancel(() -> onCancelledRefresh(refreshMeta))
                .doOnError(ex -> onRefreshFailed(refreshMeta, ex));
    }

    /**
     * Initiates the refresh for an observed resource if it's been a long time. After
     * a threshold period.
     */
    public <T extends BaseRepCloudModel> Maybe<T> doSingleRefresh(final RefreshMeta refreshMeta,
                                                                final SingleUpdateProducer<T> producer) {

        // A single refresh reports exactly the first stored model, so a collection meta is
        // rejected here rather than partly stored.
        if (refreshMeta.count != RefreshOperation.Count.Single) {
            throw new IllegalArgumentException("cannot single refresh a collection -- use doRefresh instead");
        }

        final RefreshOperation pendingSync = refreshMeta.getRefreshOperation();

        // Always uses the service default throttle, with no per-call override.
        return dao.tryCommence(pendingSync, refreshTimeOut, refreshThrottle)
                .flatMap(inProgress ->
                        producer.getUpdate().map(update ->
                                dao.storeUpdates(inProgress.id, Collections.singletonList(update), null)))
                .map(models -> models.get(0))
                .doOnSubscribe((s) -> onSubscribeRefresh(refreshMeta))
                .doOnSuccess(rep -> onCompleteRefresh(refreshMeta, Collections.singletonList(rep)))
                .doOnComplete(() -> onCompleteRefresh(refreshMeta, Collections.emptyList()))
                .doOnDispose(() -> onCancelledRefresh(refreshMeta))
                .doOnError(ex -> onRefreshFailed(refreshMeta, ex));
    }

    /**
     * Does the updates for the refresh.
     * @param refreshMeta The meta values
     * @param <T> The rep cloud type
     * @return The stream of the stored updates.
     */
    private <T extends BaseRepCloudModel> Flowable<List<T>> doUpdates(final RefreshMeta refreshMeta,
                                                                 final IUpdateProducer<T> producer,
                                                                 final RefreshOperation inProgress) {
        // Defaults to the epoch so a first refresh fetches everything. When the previous window
        // recorded both bounds, the download resumes from where that window ended.
        Date refreshFrom = new Date(0);
        // Only logged. The upper bound passed to the producer comes from updateTimeProvider.
        Date refreshTo = new Date();

        if (inProgress.refreshed_from != null && inProgress.refreshed_to != null) {
            refreshFrom = inProgress.refreshed_to;
        }

        Log.i(TAG, String.format("doRefresh[%s][syncing = %b]: start retrieval[%s - %s]",
                inProgress.refresh_hash, isSyncing(), refreshFrom, refreshTo));

        analyticsLog(refreshMeta, "sync_download");

        final Date updatedFrom = refreshFrom;
        return updateTimeProvider
                .getUpdateTime(refreshMeta.spaceId)
                .delay(2, TimeUnit.MILLISECONDS)
                .toFlowable()
                .concatMap(maxUpdateTime -> producer.getUpdates(updatedFrom, maxUpdateTime, this))
                .doOnNext(callbackValue ->
                        Log.i(TAG, String.format("doRefresh[%s][syncing = %b]: store values[x%d]  refresh [%d]",
                                inProgress.refresh_hash, isSyncing(),
                                callbackValue.size(), refreshCount.get())))
                .map(downloads ->
                        dao.storeUpdates(inProgress.id, downloads, null));
    }

    /**
     * Notifies the registrar that the refresh was canceled.
     * @param refreshMeta The refresh meta values
     */
    private void onCancelledRefresh(RefreshMeta refreshMeta) {
        String refreshHash = refreshMeta.getRefreshHash();

        // The count change and the start or stop notice happen under one lock. This stops a
        // concurrent subscribe from slipping between the decrement and notifySyncingStopped.
        synchronized (refreshCount) {
            int currentRefresh = refreshCount.decrementAndGet();

            if (currentRefresh == 0) {
                notifySyncingStopped();
            }

            Schedulers.io().scheduleDirect(() ->
                dao.cancelled(refreshHash, new Date()));

            notifyRefreshCancelled(refreshMeta);

            Log.i(TAG, String.format("doRefresh[%s][syncing = %b]: cancelled   refresh [%d]",
                    refreshHash, isSyncing(), currentRefresh));
        }
    }

    /**
     * Notifies the registrar that the refresh was completed.
     * @param refreshMeta The refresh meta values
     */
    private void onCompleteRefresh(RefreshMeta refreshMeta, List<BaseRepCloudModel> updates) {
        String refreshHash = refreshMeta.getRefreshHash();

        // Success and stop are announced only when the last running refresh ends. Per-refresh
        // listeners are told every time.
        synchronized (refreshCount) {
            int currentRefresh = refreshCount.decrementAndGet();

            if (currentRefresh == 0) {
                notifySyncingSuccessful();
                notifySyncingStopped();
            }

            dao.finish(refreshHash, new Date());
            // Listeners get their own copy of the list, not the shared one.
            notifyRefreshSucceeded(refreshMeta, new ArrayList<>(updates));

            Log.i(TAG, String.format(
                    "doRefresh[%s][syncing = %b]: good stored[x%d] refresh [%d]",
                    refreshHash, isSyncing(), updates.size(), currentRefresh));
        }
    }

    /**
     * Notifies the registrar that the refresh failed.
     * @param refreshMeta The refresh meta values
     */
    private void onRefreshFailed(RefreshMeta refreshMeta, Throwable e) {
        String refreshHash = refreshMeta.getRefreshHash();

        Log.e(TAG, "onRefreshFailed: ", e);

        // notifySyncingFailed fires on every failure, unlike the success notice, which waits for
        // the count to reach zero.
        synchronized (refreshCount) {
            int currentRefresh = refreshCount.decrementAndGet();

            notifySyncingFailed(e);

            if (currentRefresh == 0) {
                notifySyncingStopped();
            }

            dao.fail(refreshHash);
            notifyRefreshFailed(e, refreshMeta);

            Log.i(TAG, String.format("doRefresh[%s][syncing = %b]: failed refresh [%d]",
                    refreshHash, isSyncing(), currentRefresh));
        }
    }

    /**
     * Notifies the registrar that we are beginning a refresh
     * @param refreshMeta The refresh meta values
     */
    private void onSubscribeRefresh(RefreshMeta refreshMeta) {
        String refreshHash = refreshMeta.getRefreshHash();

        synchronized (refreshCount) {
            int currentRefresh = refreshCount.incrementAndGet();

            // Only the first concurrent refresh announces that syncing started.
            if (currentRefresh == 1) {
                notifySyncingStarted();
            }

            Log.i(TAG, String.format("doRefresh[%s][syncing = %b]: start   refresh [%d]",
                    refreshHash, isSyncing(), currentRefresh));
        }
    }

    /**
     * Registers a listener for refresh events.
     * @param listener The listener
     */
    public void registerRefreshListener(IRefreshListener listener) {
        synchronized (refreshListeners) {
            refreshListeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Unregisters a listener for refresh events.
     * @param listener The listener
     */
    public void unregisterRefreshListener(IRefreshListener listener) {
        synchronized (refreshListeners) {
            // Scans from the end and removes only the first match, so a listener registered twice
            // needs two calls to unregister.
            for (int i = refreshListeners.size() - 1; i >= 0; i--) {
                WeakReference<IRefreshListener> weakRef = refreshListeners.get(i);
                if (weakRef.get() == listener) {
                    refreshListeners.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Returns if the sync service is syncing
     * @return True if syncing -- false otherwise.
     */
    @Override
    public boolean isSyncing() {
        // True while at least one subscribed refresh has not completed, failed or been cancelled.
        return refreshCount.intValue() > 0;
    }

    /**
     * Notifies the refresh listener that the refresh was cancelled
     * @param refreshMeta The refresh meta values
     */
    protected void notifyRefreshCancelled(RefreshMeta refreshMeta) {
        // Listeners are notified while holding the list lock, so registering or unregistering
        // waits until notification finishes.
        synchronized (refreshListeners) {
            Log.i(TAG, "notifyRefreshCancelled: " + refreshMeta.getRefreshHash());
            filterAndApply(refreshListeners, (l) -> l.onRefreshCancelled(refreshMeta));
        }
    }

    /**
     * Notifies the refresh listener that the refresh failed
     * @param e The exception throwable
     */
    protected void notifyRefreshFailed(Throwable e, RefreshMeta refreshMeta) {
        synchronized (refreshListeners) {
            Log.e(TAG, "notifyRefreshFailed: " + refreshMeta.getRefreshHash(), e);
            filterAndApply(refreshListeners, (l) -> l.onRefreshFailed(e, refreshMeta));
        }
    }

    /**
     * Notifies the refresh listener that the refresh succeeded
     * @param refreshMeta The refresh meta values
     */
    protected void notifyRefreshSucceeded(RefreshMeta refreshMeta, List<BaseRepCloudModel> updates) {
        synchronized (refreshListeners) {
            Log.i(TAG, "notifyRefreshSucceeded: " + refreshMeta.getRefreshHash());
            filterAndApply(refreshListeners, (l) -> l.onRefreshSucceeded(refreshMeta, updates));
        }
    }

    /**
     * An interface that enables a caller to receive notifications about the outcome of a refresh.
     */
    public interface IRefreshListener {
        void onRefreshFailed(Throwable message, RefreshMeta refreshMeta);
        void onRefreshSucceeded(RefreshMeta refreshMeta, List<BaseRepCloudModel> results);
        void onRefreshCancelled(RefreshMeta refreshMeta);
    }

    /**
     * An interface that can be implemented to provide the most recent update time.
     */
    public interface UpdateTimeProvider {
        /**
         * Returns the max updated time for the designated space ID.
         * @param spaceId The space ID to distinguish that time for
         */
        Single<Date> getUpdateTime(Long spaceId);
    }
}
