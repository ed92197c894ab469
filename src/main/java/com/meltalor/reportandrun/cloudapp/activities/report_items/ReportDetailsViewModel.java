/*
 * Loads one report for a details screen and exposes the report, the last error and a boolean flag
 * as LiveData. load asks the shared repository for the report local-then-remote on a computation
 * thread and delivers each result on the main thread. While a subscription is held, further load
 * calls do nothing; doOnTerminate clears the field so a later call can start a new load.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.util.ObjectUtils;
import app.util.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

public class ReportDetailsViewModel extends ViewModel {

    private MutableLiveData<Report> report = new MutableLiveData<>();
    private MutableLiveData<Throwable> error = new MutableLiveData<>();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Non-null while a load runs; load uses it as its guard and onCleared disposes it.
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

    void load(SharedResourceId report_id){
        // A call made while a load runs returns at once, even if report_id differs from the
        // running one.
        if(this.subscription != null){
            return;
        }

        // Reset before subscribing so observers see no report and a false flag until the first
        // result arrives.
        this.report.setValue(null);
        this.loading.setValue(false);

        this.subscription = RepCloudAccount.getCurrent().getSharedRepository()
            .getLocalThenRemote(Report.class, report_id)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnTerminate(this::clearSubscription)
            .subscribe(this::onReportLoaded, error::setValue);
    }


    private void onReportLoaded(Report loaded_report) throws Exception {
        this.report.setValue(loaded_report);
        // The flag turns true once a report has been delivered; before that it reads false.
        this.loading.setValue(true);
    }

    public LiveData<Report> getReport() {
        return report;
    }

    public Boolean isLoading(){
        // Before the first setValue the LiveData value is null, which reads as false here.
        return ObjectUtils.booleanOrDefault(this.loading.getValue(), false);
    }

    public LiveData<Throwable> getError(){
        return error;
    }

    public LiveData<Boolean> getLoading(){
        return loading;
    }

}
