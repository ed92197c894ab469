/*
 * Loads one report item from the local store and exposes it, the last error and a loading flag as
 * LiveData. load fetches on a computation thread and delivers results on the main thread; while a
 * subscription is held, further load calls are ignored. cancel disposes a running load and resets
 * the state so a new load can start at once.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.util.ObjectUtils;
import app.util.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

public class ReportItemViewModel extends ViewModel {
    private MutableLiveData<ReportItem> item = new MutableLiveData<>();
    private MutableLiveData<Throwable> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Non-null while a load runs; load's guard, cleared by doOnTerminate or cancel.
     */
    private Disposable subscription;

    private void clearSubscription() throws Exception {
        this.subscription = null;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        ResourceUtils.closeIfOpen(this.subscription);
    }

    public void cancel(){
        // Disposes a running load, if any, then resets the item and the flag.
        ResourceUtils.closeIfOpen(this.subscription);
        // Needed because disposing does not run doOnTerminate, so without this line the field
        // would stay set and block every later load.
        this.subscription = null;

        this.loading.setValue(false);
        this.item.setValue(null);
    }

    void load(SharedResourceId resource_id){
        if(this.subscription != null){
            return;
        }

        this.item.setValue(null);
        // True for as long as the fetch runs.
        this.loading.setValue(true);

        this.subscription = RepCloudAccount.getCurrent().getSharedRepository()
            .getLocal(ReportItem.class, resource_id)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(e -> this.loading.setValue(false))
            .doOnTerminate(this::clearSubscription)
            .subscribe(this::onItemLoaded, error::setValue);
    }


    private void onItemLoaded(ReportItem loaded_item) throws Exception {
        this.item.setValue(loaded_item);
        // The loading flag reads false once an item has been delivered.
        this.loading.setValue(false);
    }

    public LiveData<ReportItem> getItem() {
        return item;
    }

    public Boolean isLoading(){
        // Reads false before any load has set the flag.
        return ObjectUtils.booleanOrDefault(this.loading.getValue(), false);
    }

    public LiveData<Throwable> getError(){
        return error;
    }

    public LiveData<Boolean> getLoading(){
        return loading;
    }

}
