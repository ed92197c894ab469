/*
 * Works out the previous and next report items around a selected item inside its parent container.
 * load searches the parent's ReportItem store once on a computation thread, then onItemsLoaded
 * drops deleted items, sorts the rest by ReportItemPositionComparator and records the neighbors,
 * the selected index and the count. The plain fields are only meaningful once the loaded LiveData
 * reads true; a subscription held during a load blocks further load calls until doOnTerminate
 * clears it.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.BaseRepCloudModelHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.Collections;
import java.util.List;

import app.util.ObjectUtils;
import app.util.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

public class ReportItemNeighborViewModel extends ViewModel {

    private ReportItem previous = null;
    private ReportItem next = null;
    /**
     * -1 marks index and count as not yet computed.
     */
    private int index = -1;
    private int count = -1;

    private MutableLiveData<Throwable> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> loaded = new MutableLiveData<>();

    private Disposable subscription;

    private void clearSubscription() throws Exception {
        this.subscription = null;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        ResourceUtils.closeIfOpen(this.subscription);
    }

    Boolean isLoaded(){
        return ObjectUtils.booleanOrDefault(this.loaded.getValue(), false);
    }

    void load(ReportItem.Container parent_type, SharedResourceId parent_id, SharedResourceId selected_item_id){
        // Ignored while a search runs, even for a different parent or selected item.
        if(this.subscription != null){
            return;
        }

        // Cleared before the new search so observers never read neighbors from an earlier load.
        this.loaded.setValue(false);
        this.index = -1;
        this.count = -1;
        this.next = null;
        this.previous = null;

        this.subscription = RepCloudAccount.getCurrent().getSharedRepository()
            .within(parent_type.toModelClass(), parent_id)
            .getStore(ReportItem.class)
            .search(Query.once(Query.ResponseDepth.full, true, 60000))
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate(this::clearSubscription)
            .subscribe(items -> onItemsLoaded(selected_item_id, items), error::setValue);
    }

    private void onItemsLoaded(SharedResourceId selected_item_id, List<ReportItem> items) throws Exception {
        // Deleted items are removed before sorting, so index and count cover only the remaining
        // items; the sort is done in place.
        List<ReportItem> sorted_items = BaseRepCloudModelHelpers.filterDeleted(items);
        Collections.sort(sorted_items, new ReportItemPositionComparator());

        int active_index = BaseRepCloudModelHelpers.indexOf(sorted_items, selected_item_id);
        ReportItem prev, next;
        this.index = active_index;
        this.count = sorted_items.size();

        // Example: with 3 sorted items and the selected one at index 2, previous is item 1 and
        // nextIndex 3 is not below 3, so next is null.
        int prevIndex = active_index - 1;
        prev = prevIndex >= 0 ? sorted_items.get(prevIndex) : null;

        int nextIndex = active_index + 1;
        next = nextIndex < sorted_items.size() ? sorted_items.get(nextIndex) : null;

        this.previous = prev;
        this.next = next;

        // Set last, so observers reacting to true read fields that are already filled in.
        this.loaded.setValue(true);
    }

    public ReportItem getPrevious() {
        return this.previous;
    }

    public int getIndex() {
        return this.index;
    }

    public int getCount() {
        return this.count;
    }

    public ReportItem getNext() {
        return this.next;
    }

    public MutableLiveData<Boolean> getLoaded() {
        return this.loaded;
    }

    public LiveData<Throwable> getError(){
        return this.error;
    }
}
