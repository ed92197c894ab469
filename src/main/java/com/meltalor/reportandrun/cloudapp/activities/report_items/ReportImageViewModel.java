/*
 * Resolves a report image's local file path in two chained steps and reports state through one
 * integer LiveData. loadImage asks the image service whether the image will need fetching;
 * onWillFetch then asks it to store or fetch the path, which ends up in message. Progress values
 * mark the state: 0 idle, 50 started, 100 a fetch is needed, 200 path ready, -100 failed.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;

import app.util.ObjectUtils;
import app.util.ResourceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

public class ReportImageViewModel extends ViewModel {
    /**
     * Holds the stored file path after success; an empty string until then.
     */
    private String message = "";
    private Throwable error;
    private String path;
    private final MutableLiveData<Integer> progress = new MutableLiveData<>();
    private ReportImage image;

    private Disposable fetchSubscription;
    private Disposable storeSubscription;

    private void onStoreSucceeded(String file_path) throws Exception {
        this.message = file_path;
        // 200 is the final success value; it keeps loadImage from starting again.
        this.progress.setValue(200);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        ResourceUtils.closeIfOpen(this.storeSubscription);
        ResourceUtils.closeIfOpen(this.fetchSubscription);
    }

    private void onWillFetch(ReportImage image, Boolean willFetch) throws Exception {
        // Set to 100 only when a fetch is needed; otherwise progress stays at 50 until the store
        // step ends.
        if(willFetch){
            this.progress.setValue(100);
        }

        // The second subscription is created inside the first one's callback; onCleared disposes
        // both fields.
        this.storeSubscription = RepCloudAccount.getCurrent().getSharedRepository()
                .getSharedImageService()
                .storeOrFetchImagePath(image, "image", image.image_url)
                .toSingle()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> onStoreSucceeded(s), throwable -> onError(throwable));
    }

    private void onError(Throwable error){
        this.error = error;
        // -100 is non-zero, so after an error loadImage on the same instance will not retry.
        this.progress.setValue(-100);
    }

    public String getMessage() {
        return message;
    }

    public Throwable getError() {
        return error;
    }

    public String getPath() {
        return path;
    }

    public LiveData<Integer> getProgress() {
        return progress;
    }

    /**
     * An unset progress value reads as 0.
     */
    public int getProgressValue(){
        return ObjectUtils.intOrZero(this.progress.getValue());
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void loadImage(ReportImage image){
        // Any value set by this class (50, 100, 200 or -100) blocks a new load; only an untouched
        // instance, reading 0, starts one.
        if(getProgressValue() != 0){
            // already loading or loaded
            return;
        }

        this.image = image;

        // Set before subscribing so a second call made right away is already blocked.
        this.progress.setValue(50);

        this.fetchSubscription = RepCloudAccount.getCurrent().getSharedRepository()
                .getSharedImageService()
                .willFetch(ReportImage.class, image.getSharedResourceId(), "image")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(willFetch -> onWillFetch(image, willFetch), throwable -> onError(throwable));
    }

}
