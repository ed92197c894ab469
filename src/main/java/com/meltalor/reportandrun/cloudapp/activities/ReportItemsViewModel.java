/*
 * Keeps the state of loading report items in a ViewModel so that it outlives configuration
 * changes. A load method sets progress to IN_PROGRESS and subscribes to a preparation stream from
 * BaseRepCloudActivity. Its callbacks arrive on the main thread, store the arguments and results
 * in fields, and move progress to LOADING_ITEMS, ERROR_ITEMS or COMPLETE_ITEMS. Observers watch
 * getProgress and then read the matching getters; error and the stored ids are filled in only
 * after a callback has run.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.net.Uri;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util.ObjectUtils;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Maybe;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ReportItemsViewModel extends ViewModel {
    /**
     * Progress codes published through progress. Only IN_PROGRESS blocks a new load, so another
     * load can start once any other code has been set.
     */
    public static final int IN_PROGRESS = 100,
                            LOADING_ITEMS = 712,
                            ERROR_ITEMS = -712,
                            COMPLETE_ITEMS = 200;
    /**
     * It is written with setValue only, so both load methods must be called on the main thread, as
     * the callbacks already are.
     */
    private final MutableLiveData<Integer> progress = new MutableLiveData<>();
    private Throwable error;
    private List<ReportItem> items = new ArrayList<>();
    private Member member;
    private SharedResourceId containerId, resourceId;
    private ReportItem.Container container;
    private long parentId;

    public SharedResourceId getResourceId() {
        return resourceId;
    }

    public LiveData<Integer> getProgress() {
        return progress;
    }

    /**
     * Reads the current code without observing it. Before the first load the LiveData holds no
     * value, and that null is passed to ObjectUtils.intOrZero.
     */
    public int getProgressValue() {
        return ObjectUtils.intOrZero(progress.getValue());
    }

    public Throwable getError() {
        return error;
    }

    public List<ReportItem> getItems() {
        return items;
    }

    public Member getMember() {
        return member;
    }

    public SharedResourceId getContainerId() {
        return containerId;
    }

    public long getParentId() {
        return parentId;
    }

    public void loadItems(long parentId,
                          SharedResourceId resourceId,
                          ReportItem.Container container,
                          SharedResourceId containerId,
                          Maybe<List<Uri>> uris,
                          long new_parentId) {
        // A call made while another load is running is dropped, not queued.
        if (getProgressValue() == IN_PROGRESS) {
            return;
        }
        // Set before subscribing, so a second call that arrives before any callback sees
        // IN_PROGRESS. A success stores the inputs and items and sets LOADING_ITEMS, an error sets
        // ERROR_ITEMS, and completion sets COMPLETE_ITEMS.
        progress.setValue(IN_PROGRESS);
        // The items are created in the space given as parentId; the argument is stored once
        // items arrive.
        BaseRepCloudActivity.prepareReportItemsSync(uris, container, resourceId, containerId, new_parentId, parentId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(items -> onItemsLoaded(parentId, container, resourceId, containerId, items),
                   this::onItemsFailed,
                   this::onLoadComplete);
    }

    public void loadItemsFromUris(long parentId,
                                  SharedResourceId resourceId,
                                  ReportItem.Container container,
                                  SharedResourceId containerId,
                                  String[] uriStrings,
                                  Member member) {
        // Same single-load guard as loadItems. This path subscribes only success and error
        // callbacks, which set LOADING_ITEMS or ERROR_ITEMS.
        if (getProgressValue() == IN_PROGRESS) {
            return;
        }
        progress.setValue(IN_PROGRESS);
        // uriStrings must be non-null; it is parsed on the caller's thread before subscribing.
        BaseRepCloudActivity.prepareReportItems(Maybe.just(parseUris(uriStrings)), container, resourceId, containerId, parentId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(uris -> onUrisLoaded(parentId, container, resourceId, containerId, member, uris),
                   this::onUrisFailed);
    }

    /**
     * Keeps order, so the entry at index i comes from uriStrings[i]; an empty array gives an empty
     * list.
     */
    private List<Uri> parseUris(String[] uriStrings) {
        List<Uri> uriList = new ArrayList<>();
        for (int i = 0; i < uriStrings.length; i ++) {
            uriList.add(Uri.parse(uriStrings[i]));
        }
        return uriList;
    }

    /**
     * Records which parent, container, resources and member the prepared URIs belong to; the items
     * field is not changed.
     */
    private void onUrisLoaded(long parentId,
                              ReportItem.Container container,
                              SharedResourceId resourceId,
                              SharedResourceId containerId,
                              Member member,
                              List uris) throws Exception {
        this.parentId = parentId;
        this.container = container;
        this.resourceId = resourceId;
        this.containerId = containerId;
        this.member = member;
        progress.setValue(LOADING_ITEMS);
    }

    private void onUrisFailed(Throwable e) throws Exception {
        error = e;
        progress.setValue(ERROR_ITEMS);
    }

    /**
     * The stream's list becomes items by reference, replacing any earlier result rather than
     * merging with it.
     */
    private void onItemsLoaded(long parentId,
                               ReportItem.Container container,
                               SharedResourceId resourceId,
                               SharedResourceId containerId,
                               List items) throws Exception {
        this.parentId = parentId;
        this.container = container;
        this.resourceId = resourceId;
        this.containerId = containerId;
        this.items = items;
        progress.setValue(LOADING_ITEMS);
    }

    private void onItemsFailed(Throwable e) throws Exception {
        error = e;
        progress.setValue(ERROR_ITEMS);
    }

    private void onLoadComplete() throws Exception {
        progress.setValue(COMPLETE_ITEMS);
    }
}
