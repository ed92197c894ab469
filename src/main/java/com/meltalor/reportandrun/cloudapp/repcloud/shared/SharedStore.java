/*
 * Stores one resource type inside a space and an optional container. Reads and writes go through
 * the local database, and the store syncs with a remote store when one can be built for the
 * container. Create and update save locally and record a pending operation instead of calling the
 * remote store. Delete hands the stored row to the repository's trashcan deleter while syncing is
 * paused. Reads return local rows, either after a refresh through the repository's refresh service
 * or after merging remote search results with local matches so that unpushed local edits win.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared;

import android.util.Log;

import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.IStore;
import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabaseDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.local.PendingOperationDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Utils;
import com.meltalor.reportandrun.cloudapp.repcloud.models.constraints.ModelConstraints;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.IRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.pull.RefreshMeta;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.pull.RefreshService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.pull.Updater;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import analytics.AnalyticsEvents;

/**
 * T is the stored resource class; the container fields scope both the local DAO and the remote
 * store that the methods below pick.
 */
public class SharedStore<T extends BaseRepCloudModel> implements IStore<T> {

    // General
    protected final SharedRepository sharedRepository;

    // Resource specific
    protected final SharedResourceId spaceId;

    // Parent specific
    protected final Class<? extends BaseRepCloudModel> containerClass;
    /**
     * Null means the resource is not nested, and getRemoteStore then uses the top-level remote
     * store; a container known only by local id gives no remote store at all.
     */
    protected final SharedResourceId containerId;

    // Describe Resource
    protected final Class<T> resourceClass;


    public SharedStore(SharedRepository sharedRepository, SharedResourceId space_id, Class<? extends BaseRepCloudModel> containerClass,
                       SharedResourceId containerId, Class<T> resourceClass) {
        this.sharedRepository = sharedRepository;
        this.spaceId = space_id;
        this.containerClass = containerClass;
        this.containerId = containerId;
        this.resourceClass = resourceClass;
    }

    /**
     * Picks a lookup path from which ids are known and whether a remote store exists: refresh the
     * single element then read it locally by remote id, read locally by remote id, or read locally
     * by local id. In every path the children are loaded at full depth.
     */
    private Maybe<T> _get(SharedResourceId id)  {
        // The presumption here is that the remote is never actually checked if we don't have the remote setup,
        // in which case we need to try and return the element based on the local id only

        id.checkForId();
        final LocalDatabaseDAO<T> localDAO = getDAO();
        final RefreshService refreshService = sharedRepository.getRefreshService();
        final IStore<T> remoteStore = getRemoteStore();
        // Evaluates as (remote store and remote id) or no local id. For example, with no local id,
        // a remote id and no remote store, control reaches the first inner branch and reads
        // locally by remote id.
        if(remoteStore != null && id.hasRemoteId() || !id.hasLocalId()) {
            if (remoteStore == null && id.hasRemoteId()) {
                // Only have locals, so just get a specific local element
                return localDAO.getOnce(id.getRemoteId())
                        .map(element -> (T) localDAO.loadChildrenInto(element, Query.ResponseDepth.full));
            } else if (remoteStore != null && id.hasRemoteId()) {
                // We have remotes, so refresh the single element
                final RefreshMeta refreshMeta = new RefreshMeta(spaceId != null && spaceId.hasRemoteId()
                        ? spaceId.getRemoteId() : null, resourceClass, id.getRemoteId(),
                        Query.ResponseDepth.full);
                // onErrorComplete swallows refresh errors, so a failed download still falls back
                // to the cached local row; the refresh result itself is dropped and the element is
                // always reread from the local DAO.
                return refreshService
                        .doSingleRefresh(refreshMeta, () -> remoteStore.get(id))
                        .doOnSuccess(a -> Log.d("SharedStore", "_get: "))
                        .ignoreElement()
                        .onErrorComplete()
                        .andThen(localDAO.getOnce(id.getRemoteId()))
                        .map(element -> (T) localDAO.loadChildrenInto(element, Query.ResponseDepth.full ));


            }else {
                // Reached only when the id has neither a local nor a remote id.
                return Maybe.empty();
            }

        }else {
            // Only have locals, so just get a specific local element
            return localDAO.getFromLocalId(id.getLocalId())
                    .map(element -> (T) localDAO.loadChildrenInto(element, Query.ResponseDepth.full));
        }

    }

    /**
     * Returns null when there is no remote store, which callers treat as local-only. Otherwise the
     * downloader turns each requested window (start, end, updatedSince, updatedUntil) into a
     * Query.update search at the given depth and keeps only its first emitted list.
     */
    private RefreshService.IUpdateProducer<T> createUpdateProducer(Query.ResponseDepth depth) {
        final IStore<T> remoteStore = getRemoteStore();
        if(remoteStore == null) return null;
        else {
            return new Updater<T>()
                    .setDownloader((start, end, updatedSince, updatedUntil) -> remoteStore.search(Query.update(start, end, updatedSince, updatedUntil, depth))
                    .firstElement());
        }
    }
    /**
     * Uses the container-scoped DAO only when the container has a remote id and the local database
     * has a DAO registered for that container and resource; otherwise it falls back to the DAO
     * looked up by resource class alone.
     */
    @SuppressWarnings("unchecked")
    private LocalDatabaseDAO<T> getDAO() {
        if(containerClass != null && containerId.hasRemoteId() && sharedRepository.getLocalDatabase().hasDAO(containerClass, containerId, resourceClass))
            return (LocalDatabaseDAO<T>) sharedRepository.getLocalDatabase()
                .getDAO(containerClass, containerId, resourceClass, Query.ResponseDepth.full);
        else
            return (LocalDatabaseDAO<T>) sharedRepository.getLocalDatabase().getDAO(resourceClass);
    }

    /**
     * A null result makes _get, index and createUpdateProducer stay on local data.
     */
    private IStore<T> getRemoteStore() {
        final IRepository remoteRepository = sharedRepository.getRemoteRepository();
        if(containerId == null)
            return remoteRepository.getStore(resourceClass);
        else if(containerClass != null && containerId.hasRemoteId())
            return remoteRepository.within(containerClass, containerId).getStore(resourceClass);
        else return null;
    }

    /**
     * Keys every element by its shared resource id, locals first, then lets remote elements
     * replace them. Example: locals A (is_local_version true) and B, remotes A', B', C' give A, B'
     * and C'.
     */
    public <ResourceType extends BaseRepCloudModel> List<ResourceType> combine(List<ResourceType> localData, List<ResourceType> remoteData){
        final Map<SharedResourceId, ResourceType> map = new HashMap<>();

        for(ResourceType localElement : localData) map.put(localElement.getSharedResourceId(), localElement);

        for(ResourceType remoteElement : remoteData) {
            final BaseRepCloudModel localElement = map.get(remoteElement.getSharedResourceId());
            // A local element flagged is_local_version holds edits not yet pushed, so it is kept
            // over the remote copy; otherwise the remote copy replaces it after the model
            // constraints get the chance to carry local data over.
            if(localElement == null || !localElement.is_local_version) {
                if (localElement != null)
                    sharedRepository.getLocalDatabase().getModelConstraints().preserveLocalData(remoteElement, localElement);
                map.put(remoteElement.getSharedResourceId(), remoteElement);
            }
        }

        // HashMap values have no defined order, so the result does not follow the order of either
        // input list.
        final ArrayList<ResourceType> remoteElements = new ArrayList<>(map.values());

        return remoteElements;
    }




    //region CRUD
    @Override
    public Single<T> create(T element, Object... args) {
        // Saves the element and queues a Create pending operation through one insertOperation
        // call, whose callback inserts the row and copies the new local id onto both. The result
        // is the row reread by local id, so toSingle errors with NoSuchElementException if it
        // cannot be read back.
        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.createEvent("shared"), null);

        final LocalDatabase localDatabase = sharedRepository.getLocalDatabase();
        final ModelConstraints modelConstraints = localDatabase.getModelConstraints();
        final PendingOperationDAO pendingOperationDAO = localDatabase.getPendingOperationDAO();
        final LocalDatabaseDAO<T> databaseDAO = sharedRepository.getLocalDatabase().getDAO(resourceClass);
        return Single.fromCallable(() -> {
            // Marks the element as holding unpushed changes, which combine relies on to keep it
            // over remote copies.
            element.is_local_version = true;

            final PendingOperation pendingOperation = new PendingOperation();
            pendingOperation.space_id = element.space_id;
            pendingOperation.operation_type = PendingOperation.OperationType.Create;
            pendingOperation.container_type = containerClass;

            // containerId is dereferenced here without a null check, so create needs a store built
            // with a container; a container known only locally gets its remote id looked up
            // through the pending operation DAO.
            if(!containerId.hasRemoteId())
                pendingOperation.container_remote_id = pendingOperationDAO.getRemoteId(containerClass, containerId.getLocalId());
            else
                pendingOperation.container_remote_id = containerId.getRemoteId();

            pendingOperation.container_local_id = containerId.getLocalId();
            pendingOperation.resource_type = (Class<? extends BaseRepCloudModel>) element.getClass();
            pendingOperation.operation_weight = PendingOperation.OperationWeight.light;
            pendingOperation.friendly_description = Utils.extractFriendlyDescription(element);
            // Both run before anything is written, so an exception from either leaves no row and
            // no pending operation.
            modelConstraints.check(element);
            modelConstraints.beforeSave(element);

            // A store built without a container class fails here, before any insert.
            if(pendingOperation.container_type==null)
                throw new RuntimeException();

            pendingOperationDAO.insertOperation(pendingOperation, () -> {
                // insert returns the new local ids; only the first is used because one element is
                // inserted.
                pendingOperation.local_resource_id = element.local_id = databaseDAO.insert(element)[0];
            });
            return element;
        }).flatMapMaybe(dbElement -> databaseDAO.getFromLocalId(dbElement.local_id))
                .toSingle();
    }

    @Override
    public Completable delete(T element, boolean permanent) {
        // Pauses syncing while the stored row is trashed, and doOnTerminate re-enables it whether
        // the action succeeds or fails. The element is reloaded by local id so that the deleter
        // works on the stored row rather than the caller's instance.
        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.deleteEvent("shared"), null);

        final LocalDatabaseDAO<T> localDatabaseDAO = sharedRepository.getLocalDatabase().getDAO(resourceClass);
        return sharedRepository.withoutSyncing()
                .andThen(Completable.fromAction(() -> {
                    final T localElement = localDatabaseDAO.getFromLocalId(element.local_id).blockingGet();
                    sharedRepository.getTrashcanDeleter().delete(localElement, permanent);
                    element.will_be_deleted = true;
                })).doOnTerminate(sharedRepository::enableSyncing);
    }

    /**
     * Turns an element that is deleted, or flagged for deletion, into a DeletedResourceException
     * error; an empty result stays empty.
     */
    @Override
    public Maybe<T> get(SharedResourceId id) {
        return _get(id)
                // Throw exception if is_deleted or we just will have deleted it
                .map(element -> {
                    if(element.is_deleted || element.will_be_deleted)
                        throw new DeletedResourceException(element);
                    return element;
                });
    }


    /**
     * Can be overridden to add a custom refresh meta
     */
    public RefreshMeta getCollectionRefreshMeta(Query.ResponseDepth drilldown) {
        // Falls back to shallow depth when none is given; a null spaceId or containerId passes a
        // null remote id.
        return new RefreshMeta(spaceId == null ? null : spaceId.getRemoteId(), resourceClass, containerClass,
                containerId == null ? null : containerId.getRemoteId(), drilldown != null ? drilldown : Query.ResponseDepth.shallow);
    }

    /**
     * Searches the remote store and combines its results with the local ones.
     * When offline or without a remote store, only the local data is searched.
     *
     * @return The result of the search
     */
    Flowable<List<T>> index(Query query) {

        // Offline or without a remote store, only the local index is used. Otherwise each remote
        // result list is merged through combine with a fresh local index read, and that read uses
        // blockingGet on whatever thread delivered the remote list.
        final LocalDatabaseDAO<T> localDatabaseDAO = sharedRepository.getLocalDatabase().getDAO(containerClass,
                containerId, resourceClass, query.getDepth());
        final IStore<T> remoteStore = getRemoteStore();

        if(sharedRepository.isOffline() || remoteStore == null)
            return localDatabaseDAO.index(query.getQuery(), query.isExact(), query.getLimit()).toFlowable();
        else {
            // onErrorReturnItem turns a remote failure into an empty list, and combining that with
            // the local matches returns just the local ones.
            return remoteStore.search(query)
                    .onErrorReturnItem(new ArrayList<>())
                    .map(remoteData ->
                            combine(localDatabaseDAO.index(query.getQuery(), query.isExact(), query.getLimit()).blockingGet(), remoteData));
        }
    }

    /**
     * Performs a one time index to the cloud api, returning the results as soon as they are available
     *
     * @param drilldown Drill down in results
     * @param ignoreRemoteErrors Whether remote errors are ignored
     */
    Flowable<List<T>> indexOnce(Query.ResponseDepth drilldown, boolean ignoreRemoteErrors, int throttle) {

        // Online with a remote store, waits for the refresh (limited by throttle) to finish and
        // then emits the first local index snapshot. With ignoreRemoteErrors a failed refresh
        // falls back to that same snapshot; otherwise the error reaches the subscriber. Offline or
        // without a remote store, the snapshot is emitted at once.
        final RefreshService refreshService = sharedRepository.getRefreshService();

        final LocalDatabaseDAO<T> dao = sharedRepository.getLocalDatabase()
                .getDAO(containerClass, containerId, resourceClass, drilldown);

        if(!sharedRepository.isOffline()) {
            final RefreshService.IUpdateProducer<T> updateProducer = createUpdateProducer(drilldown);
            if(updateProducer != null) {
                Maybe<List<T>> response = refreshService
                        .doRefresh(getCollectionRefreshMeta(drilldown), dao, updateProducer, throttle)
                        .ignoreElements()
                        .andThen(dao.index().firstElement());

                if(ignoreRemoteErrors) response = response.onErrorResumeNext(dao.index().firstElement());

                return response.toFlowable();
            }
        }
        return dao.index().firstElement().toFlowable();
    }

    /**
     * Dispatches the query to the matching index method
     */
    @Override
    public Flowable<List<T>> search(Query query) {
        // Checked in this order: a search query goes to index(Query), a one-shot query to
        // indexOnce, and anything else to the streaming index(depth).
        if(query.isSearch())
            return index(query);
        else if(query.isOnce())
            return indexOnce(query.getDepth(), query.ignoreRemoteErrors(), query.getRefreshThrottle());
        else
            return index(query.getDepth());
    }

    @Override
    public Single<T> update(T element, Object... args) {
        // Reuses a pending operation that is still waiting, or else queues a new Update. The
        // return statements only leave the action, so the row is always reread by local id
        // afterwards.
        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.updateEvent("shared"), null);
        final PendingOperationDAO pendingOperationDAO = sharedRepository.getLocalDatabase().getPendingOperationDAO();
        final LocalDatabaseDAO<T> databaseDAO = sharedRepository.getLocalDatabase().getDAO(resourceClass);

        return Completable.fromAction(() -> {
            element.updated_at = new Date();
            // Only an element that already holds local edits can have pending operations worth
            // reusing; any other element goes straight to a new Update.
            if (element.is_local_version) {

                // Without a remote id, catch up with the create operation
                if (element.id == null) {
                    // An element without a remote id was created locally. If its Create is still
                    // pending, the Create gets the current container and description and the row
                    // is saved under it, so no separate Update is queued. If the Create has
                    // finished, its remote id is copied onto the element first.
                    final PendingOperation createOperation = pendingOperationDAO.getByLocal(element.getClass(), element.local_id,
                            PendingOperation.OperationType.Create, PendingOperation.OperationType.CreateReportImage)
                            .blockingGet();
                    if ((createOperation) != null)
                        if (createOperation.finished_at == null) {
                            // Keep the container of the create operation up to date
                            final SharedResourceId containerId = SharedResourceIdHelpers.containerId(element);
                            createOperation.container_local_id = containerId.getLocalId();
                            createOperation.container_remote_id = containerId.getRemoteId();
                            createOperation.container_type = SharedResourceIdHelpers.containerType(element);
                            // May have changed
                            createOperation.friendly_description = Utils.extractFriendlyDescription(element);
                            pendingOperationDAO.reuse(createOperation, () -> {
                                databaseDAO.update(element);
                            });
                            return; // We're done here
                        } else {
                            // The create operation finished, so take over its remote id
                            element.id = createOperation.remote_resource_id;
                            databaseDAO.update(element);
                        }
                    else {
                        // If we reach here it is an error
                        throw new IllegalStateException(String.format("Missing create operation for %s with id = %s",
                                element.getClass().getName(), element.getSharedResourceId().toString()));

                    }
                }

                // An unfinished Update for the same local id is reused with a fresh description,
                // so two offline edits in a row leave a single queued Update; a finished one is
                // ignored and a new one is created below.
                final PendingOperation pendingOperation = pendingOperationDAO.get(PendingOperation.OperationType.Update, element.getClass(),
                        element.local_id).blockingGet();
                if (pendingOperation != null) {
                    if (pendingOperation.finished_at == null) {
                        // There's a pending operation we haven't had the chance to push.
                        pendingOperation.friendly_description = Utils.extractFriendlyDescription(element);

                        pendingOperationDAO.reuse(pendingOperation, () -> databaseDAO.update(element));
                        return; // We're done here
                    }
                }
            }

            // Let the database know we have a more current instance
            element.is_local_version = true;

            // We don't have a pending operation, so we'll have to create a new one
            final PendingOperation pendingOperation = new PendingOperation();
            // Reached when the element held no local edits, or when its last Update had already
            // finished.
            pendingOperation.space_id = element.space_id;
            pendingOperation.operation_type = PendingOperation.OperationType.Update;
            pendingOperation.resource_type = (Class<? extends BaseRepCloudModel>) element.getClass();
            pendingOperation.local_resource_id = element.local_id;
            pendingOperation.remote_resource_id = element.id;
            pendingOperation.operation_weight = PendingOperation.OperationWeight.light;
            pendingOperation.friendly_description = Utils.extractFriendlyDescription(element);
            pendingOperationDAO.insertOperation(pendingOperation, () -> {
                databaseDAO.update(element);
            });
        }).andThen(databaseDAO.getFromLocalId(element.local_id))
                .toSingle();
    }
    //endregion

    Flowable<List<T>> index(Query.ResponseDepth drilldown) {

        // Starts a background refresh on the io scheduler and returns the local index stream at
        // once, without waiting. The refresh subscription is not kept, so disposing the returned
        // Flowable does not stop it, and its errors are swallowed.
        final RefreshService refreshService = sharedRepository.getRefreshService();

        final LocalDatabaseDAO<T> dao = sharedRepository.getLocalDatabase()
                .getDAO(containerClass, containerId, resourceClass, drilldown);

        if(!sharedRepository.isOffline()) {
            final RefreshService.IUpdateProducer<T> updateProducer = createUpdateProducer(drilldown);
            if(updateProducer != null)    {
                refreshService
                        .doRefresh(getCollectionRefreshMeta(drilldown), dao, updateProducer)
                        .ignoreElements()
                        .onErrorComplete()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe();
                return dao.index();
            }

        }
        return dao.index();
    }


}
