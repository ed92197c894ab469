/*
 * Routes reads and writes for shared models through per-type stores. A root instance owns the
 * long-lived services, and scoped copies add a container. The root constructor builds the
 * deletion, refresh, push, annotation and image services once. within and container make new
 * instances that share those same service objects and the local and remote sources, adding only
 * the space and container fields that getStore hands to each store. Most query methods run the
 * store's stream on the io scheduler and deliver results on the Android main thread. The syncing
 * methods switch the offline flag and the two sync services' offline state together.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared;

import android.util.Log;

import app.tracking.NetworkMonitor;

import com.meltalor.reportandrun.cloudapp.repcloud.IStore;
import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalImageEntryDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.LocalPhoneSettings;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.IRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RemoteRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.pull.RefreshService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.SyncService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.DeletionPurgeService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.DeletionRestoreService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedAnnotationSyncService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedImageService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedResourceDeletionService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedResourceTrashDeletionService;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SharedRepository implements IRepository, IDataContext {
    private final RemoteRepository remoteRepository;
    private final NetworkMonitor networkConnectivity;
    private final LocalDatabase localDatabase;
    private final IPhoneSettingsProvider phoneSettingsProvider;
    private final LocalImageEntryDAO.IDirectoryProvider directoryProvider;
    private final SharedResourceDeletionService deleter;
    private final RefreshService refreshService;
    private final SyncService syncService;
    private final SharedAnnotationSyncService annotationSyncService;
    /**
     * Null in the root; scoped copies take it from their constructor argument, and container
     * passes this instance's value along.
     */
    private final SharedResourceId spaceId;
    /**
     * Set together with containerId only in scoped copies; checkValidContainer requires both or
     * neither.
     */
    private final Class<? extends BaseRepCloudModel> containerClass;
    private final SharedResourceId containerId;
    private final InputStreamOpener inputStreamOpener;
    private final SharedImageService sharedImageService;
    /**
     * Manual offline switch, set by disableSyncing, withoutPushing and withoutSyncing and cleared
     * only by enableSyncing. Each instance gets its own AtomicBoolean, because the scoped
     * constructor does not copy it.
     */
    private final AtomicBoolean isOffline = new AtomicBoolean(false);

    public SharedRepository(IPhoneSettingsProvider phoneSettingsProvider,
                            NetworkMonitor networkConnectivity,
                            LocalDatabase localDatabase,
                            RemoteRepository remoteRepository,
                            LocalImageEntryDAO.IDirectoryProvider imageDirectory,
                            InputStreamOpener inputStreamOpener) {
        this.networkConnectivity = networkConnectivity;
        this.localDatabase = localDatabase;
        this.remoteRepository = remoteRepository;
        this.phoneSettingsProvider = phoneSettingsProvider;
        this.directoryProvider = imageDirectory;
        this.inputStreamOpener = inputStreamOpener;
        // One instance of each service per root; scoped copies reuse these same objects, so
        // cancelling or going offline through any scope reaches them all.
        deleter = new SharedResourceDeletionService(localDatabase, imageDirectory);
        // RefreshService receives getUpdateTime as the callback it uses to ask for the server's
        // update time.
        refreshService = new RefreshService(localDatabase, this::getUpdateTime);
        // SyncService is given this root itself, so pushes go through the unscoped repository.
        syncService = new SyncService(this, networkConnectivity);
        annotationSyncService = new SharedAnnotationSyncService(localDatabase);
        sharedImageService = new SharedImageService(imageDirectory, phoneSettingsProvider, getLocalDatabase());
        // The root has no space and no container; checkValidContainer is not called here, though
        // both-null would pass it.
        spaceId = null;
        containerClass = null;
        containerId = null;
    }

    /**
     * Requires the container class and a usable container id to come together: a class with a null
     * id, or with an id whose hasId is false, throws, and so does an id without a class. Example:
     * within(User.class, SharedResourceId.noId()) throws, while within(null, null) gives an
     * unscoped copy.
     */
    private void checkValidContainer() {
        if ((containerClass != null) != (containerId != null && containerId.hasId())) {
            throw new IllegalArgumentException("if container class is set so must container id and vice versa");
        }
    }

    /**
     * Does not use the id; it asks the users endpoint for its update time and maps the response to
     * its datetime field.
     */
    private Single<Date> getUpdateTime(Long id) {
        return remoteRepository.getApi().getUsers().getUpdateToDate().map(t -> t.datetime);
    }

    /**
     * Builds a new instance on every call, carrying over the current spaceId; the new container
     * replaces this instance's container rather than nesting inside it.
     */
    public SharedRepository container(Class<? extends BaseRepCloudModel> containerClass, SharedResourceId
            containerId) {
        return new SharedRepository(this, spaceId, containerClass, containerId);
    }

    public <C extends BaseRepCloudModel, T extends BaseRepCloudModel> Single<T> create(Class<C> containerClass,
                                                                                    SharedResourceId containerId,
                                                                                    T model,
                                                                                    Object... params) {
        // The store is chosen by the model's runtime class, so a ReportItem goes to
        // SharedReportItemStore; params reach the store's create unchanged.
        return within(containerClass, containerId).<T>getStore((Class<T>) model.getClass())
                .create(model, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public <T extends BaseRepCloudModel> Completable delete(T target, boolean isPending) {
        // Uses the unscoped store, so no container is applied; isPending is passed straight to the
        // store's delete.
        return getStore((Class<T>) target.getClass()).delete(target, isPending)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cancels running push and refresh work and marks both services offline. It is synchronized
     * with enableSyncing so the two cannot interleave their flag and service updates.
     */
    public synchronized void disableSyncing() {
        isOffline.set(true);
        syncService.cancelSync();
        syncService.setOffline(true);
        refreshService.cancelSync();
        refreshService.setOffline(true);
        Log.i("SharedRepository", "disableSyncing: ");
    }

    /**
     * Only clears the offline state; it starts no push or refresh itself.
     */
    public synchronized void enableSyncing() {
        isOffline.set(false);
        syncService.setOffline(false);
        refreshService.setOffline(false);
        Log.i("SharedRepository", "enableSyncing: ");
    }

    public <C extends BaseRepCloudModel, T extends BaseRepCloudModel> Maybe<List<T>> findExact(Class<C> containerClass,
                                                                                            SharedResourceId containerId,
                                                                                            Class<T> itemClass,
                                                                                            String name) {
        // Keeps only the first list the exact-name search emits and ignores any later emissions;
        // completes empty if the search emits nothing.
        return within(containerClass, containerId).getStore(itemClass)
                .search(Query.forExactly(name))
                .firstElement()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public <T extends BaseRepCloudModel> Maybe<T> get(Class<T> targetClass, SharedResourceId targetId) {
        return getStore(targetClass).get(targetId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public SharedAnnotationSyncService getAnnotationSyncService() {
        return annotationSyncService;
    }

    public SharedResourceDeletionService getDeleter() {
        return deleter;
    }

    @Override
    public LocalImageEntryDAO.IDirectoryProvider getDirectoryProvider() {
        return directoryProvider;
    }

    @Override
    public IInvalidationStatus getGlobalExportDataStatus() {
        // Builds a fresh object on each call; its state lives in the account's event record under
        // INVALIDATE, so separate instances report the same last invalidation.
        return new IInvalidationStatus() {
            private static final String INVALIDATE = "invalidate_local_data";

            @Override
            public void invalidate() {
                // Starts a membership search for the current user, discarding results and
                // swallowing errors, then records the event without using the search's outcome.
                SharedResourceId me = SharedResourceId.remoteId(RepCloudAccount.getCurrentUserId());
                RepCloudAccount.getCurrent().getSharedRepository()
                        .within(User.class, me)
                        .getStore(Member.class).search(Query.all())
                        .ignoreElements()
                        .onErrorComplete()
                        .subscribe();
                RepCloudAccount.getCurrent().recordEvent(INVALIDATE);
            }

            @Override
            public Date lastInvalidation() {
                // Passes the epoch as the default for when no invalidation is on record.
                return RepCloudAccount.getCurrent().lastEventOccurrence(INVALIDATE, new Date(0));
            }
        };
    }

    public <T extends BaseRepCloudModel> Maybe<T> getLocal(Class<T> itemClass, SharedResourceId itemId) {
        // Reads only the local database and never the remote store. A hit is filled with its
        // children at full depth; a miss completes empty.
        return localDatabase.get(itemClass, itemId)
                .cast(itemClass)
                .map(model -> (T) localDatabase.getDAO(itemClass).loadChildrenInto(model, Query.ResponseDepth.full))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public LocalDatabase getLocalDatabase() {
        return localDatabase;
    }

    // A local hit also triggers a background fetch of the remote copy; a miss falls back to the remote store.
    public <T extends BaseRepCloudModel> Maybe<T> getLocalThenRemote(Class<T> targetClass,
                                                                   SharedResourceId targetId) {
        // The caller gets the local copy; the background fetch's result and errors are discarded.
        // The fallback Maybe is built when this method runs but is subscribed only if the local
        // read is empty.
        return localDatabase.<T>get(targetClass, targetId)
                .doOnSuccess(t -> getStore(targetClass).get(targetId).ignoreElement().onErrorComplete().subscribe())
                .switchIfEmpty(getStore(targetClass).get(targetId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public NetworkMonitor getNetworkConnectivity() {
        return networkConnectivity;
    }

    public IPhoneSettingsProvider getPhoneSettingsProvider() {
        return phoneSettingsProvider;
    }

    public DeletionPurgeService getPurgeService() {
        // Creates a new purge service on each call, sharing the root's deleter and the deletions
        // API.
        return new DeletionPurgeService(remoteRepository.getApi().getDeletions(), localDatabase, deleter);
    }

    public RefreshService getRefreshService() {
        return refreshService;
    }

    @Override
    public RemoteRepository getRemoteRepository() {
        return remoteRepository;
    }

    public DeletionRestoreService getRestoreService() {
        // Created new on each call and, unlike the purge service, given no deleter.
        return new DeletionRestoreService(remoteRepository.getApi().getDeletions(), localDatabase);
    }

    @Override
    public SharedImageService getSharedImageService() {
        return sharedImageService;
    }

    @Override
    public <T extends BaseRepCloudModel> IStore<T> getStore(Class<T> type) {
        // ReportItem gets its own store class and every other type uses SharedStore, both built
        // new on each call with this instance's scope. The two constructors take the container id
        // and class in opposite orders.
        if (type == ReportItem.class) {
            return (IStore<T>) (IStore)
                    new SharedReportItemStore(this, spaceId,
                            containerId, containerClass);
        }
        return new SharedStore<>(this, spaceId, containerClass, containerId, type);
    }

    public SyncService getSyncService() {
        return syncService;
    }

    public SharedResourceTrashDeletionService getTrashcanDeleter() {
        // Created new on each call, working against the local database only.
        return new SharedResourceTrashDeletionService(localDatabase);
    }

    public <C extends BaseRepCloudModel, T extends BaseRepCloudModel> Flowable<List<T>> index(Class<C> containerClass,
                                                                                        SharedResourceId containerId,
                                                                                        Class<T> itemClass) {
        // Unlike findExact, every list the search emits is passed on to the subscriber.
        return within(containerClass, containerId).getStore(itemClass)
                .search(Query.all())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public <C extends BaseRepCloudModel, T extends BaseRepCloudModel> Flowable<List<T>>
    indexOnce(Class<C> containerClass,
              SharedResourceId containerId,
              Class<T> itemClass) {
        // Differs from index only in its query, Query.once(true), the same one that refresh fires
        // with no subscriber.
        return within(containerClass, containerId).getStore(itemClass)
                .search(Query.once(true))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public boolean isOffline() {
        // Offline if syncing was switched off by hand or the network monitor reports no
        // connection; with the flag false but no connection it still returns true.
        return isOffline.get() || !networkConnectivity.getState().isConnected();
    }

    public InputStream open(String fileName) throws FileNotFoundException {
        return inputStreamOpener.open(fileName);
    }

    public <C extends BaseRepCloudModel, T extends BaseRepCloudModel> void refresh(Class<C> containerClass,
                                                                                   SharedResourceId containerId,
                                                                                   Class<T> itemClass) {
        // Fire-and-forget: it runs and observes on io, drops the results and swallows errors, and
        // returns no subscription the caller could cancel.
        within(containerClass, containerId).getStore(itemClass)
                .search(Query.once(true))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .ignoreElements()
                .onErrorComplete()
                .subscribe();
    }

    public Completable refreshMembership() {
        // One-time membership search for the current user using Query.once(false), not the
        // once(true) used by refresh. No schedulers are applied, so the subscriber's context
        // decides the threads.
        SharedResourceId userSharedId = SharedResourceId.remoteId(RepCloudAccount.getCurrentUserId());
        return within(User.class, userSharedId)
                .getStore(Member.class).search(Query.once(false))
                .ignoreElements();
    }

    public <T extends BaseRepCloudModel> Completable update(T data) {
        // toCompletable drops the updated model, so callers learn only whether the update
        // succeeded.
        return getStore((Class<T>) data.getClass()).update(data)
                .toCompletable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public <T extends BaseRepCloudModel> IRepository within(Class<T> containerClass, SharedResourceId
            containerId) {
        // Delegates to container, so the result is a new scoped SharedRepository.
        return container(containerClass, containerId);
    }

    public Completable withoutPushing() {
        // Deferred, so nothing changes until subscription. It stops pushing only, while refresh
        // keeps running, and completes when the push service reports it is finished. The flag
        // stays set until enableSyncing.
        return Completable.defer(() -> {
            isOffline.set(true);
            syncService.cancelSync();
            syncService.setOffline(true);
            return syncService.whenFinished();
        });
    }

    public Completable withoutSyncing() {
        // Like disableSyncing but deferred, awaitable and not synchronized. It waits for refresh
        // to finish first, then push, and logs once both are done.
        return Completable.defer(() -> {
            isOffline.set(true);
            syncService.cancelSync();
            syncService.setOffline(true);
            refreshService.cancelSync();
            refreshService.setOffline(true);
            return refreshService.whenFinished().andThen(syncService.whenFinished())
                    .doOnComplete(() -> Log.i("SharedRepository", "withoutSyncing[NO SYNCING]:"));
        });
    }

    public SharedRepository(SharedRepository context,
                            SharedResourceId spaceId,
                            Class<? extends BaseRepCloudModel> containerClass,
                            SharedResourceId containerId) {
        // Shares every data source and service with context, so service states such as offline
        // mode are common to the root and all its copies.
        this.networkConnectivity = context.networkConnectivity;
        this.localDatabase = context.localDatabase;
        this.remoteRepository = context.remoteRepository;
        this.phoneSettingsProvider = context.phoneSettingsProvider;
        this.directoryProvider = context.directoryProvider;
        this.inputStreamOpener = context.inputStreamOpener;
        this.deleter = context.deleter;
        this.refreshService = context.refreshService;
        this.syncService = context.syncService;
        this.annotationSyncService = context.annotationSyncService;
        this.sharedImageService = context.sharedImageService;
        this.spaceId = spaceId;
        this.containerClass = containerClass;
        this.containerId = containerId;
        // Runs last because it reads the container fields assigned just above.
        checkValidContainer();
    }

    /**
     * Supplies the phone's local settings; the root hands it to the image service.
     */
    public interface IPhoneSettingsProvider {
        LocalPhoneSettings getSettings();
    }
}
