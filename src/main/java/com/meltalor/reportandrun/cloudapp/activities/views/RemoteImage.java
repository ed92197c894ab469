/*
 * A frame layout that shows the image for one field of a model, with a progress and message
 * overlay, and lets the user pick, capture, remove or reset it. bind stores the model and field
 * and calls refresh, which shows a locally chosen Uri, a placeholder for a removed image, or loads
 * the remote image. A remote load asks the shared image service whether an image exists on an io
 * thread, then resolves a path or URL and hands it to Glide on the main thread. Every Rx
 * subscription is kept in a list that disposeAll cancels; after that, new subscriptions are
 * disposed as soon as they are added. The pending choice survives instance state save and restore.
 */
package com.meltalor.reportandrun.cloudapp.activities.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedImageService;

import java.util.ArrayList;
import java.util.List;

import app.util.ListDialogBuilder;

import io.reactivex.Maybe;

import photo.ui.PhotoPicker;

import io.reactivex.disposables.Disposable;

/**
 * View to download and bind image from remote source
 */
public class RemoteImage extends FrameLayout implements BaseRepCloudActivity.ImageReceiver {
    @BindView(R.id.remote_image_view)
    ImageView imageView;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.image_loading_message)
    TextView imageLoadingMessage;
    /**
     * newImageUri and removeImage are the pending edit: a non-null Uri takes precedence over
     * removeImage in refresh, and both cleared means show the remote image.
     */
    private Uri newImageUri = null;
    private boolean removeImage = false;
    private BaseRepCloudModel model;
    private String fieldName;
    private PhotoPicker userImageSource;
    /**
     * Last load failure; refresh clears it, and fetchImagePath shows the downloading message only
     * while it is null.
     */
    private Throwable error;
    private List<Disposable> subscriptions = new ArrayList<>();
    /**
     * Set once by disposeAll and never reset here, so the view cannot start tracking subscriptions
     * again.
     */
    private boolean disposed = false;

    public RemoteImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Hides only the spinner and keeps the overlay visible so the failure message shows; it
     * touches views, so callers reach it on the main thread.
     */
    private void showError(Throwable error) {
        this.error = error;
        this.progressBar.setVisibility(View.GONE);
        this.imageLoadingMessage.setText(R.string.failed_to_load_image);
        this.imageLoadingMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Needs bind to have set model and fieldName, and needs a current account. Both subscribeOn
     * and observeOn use io, so onFetchChecked runs off the main thread; that is why it posts its
     * UI work to the main thread and may block. Errors are moved to the main thread before
     * showError.
     */
    private void loadRemoteImage() {
        progress.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(null);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageLoadingMessage.setVisibility(View.GONE);
        SharedImageService imageService = RepCloudAccount.getCurrent().getSharedRepository()
                .getSharedImageService();
        addSubscription(imageService.hasImage(model, fieldName)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(fetch -> onFetchChecked(imageService, fetch),
                        throwable -> io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                                .scheduleDirect(() -> showError(throwable))));
    }

    /**
     * After disposeAll, an incoming subscription is disposed at once instead of stored, so late
     * pick or load results do not reach a torn-down view.
     */
    private void addSubscription(Disposable subscription) {
        if (disposed) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        } else {
            subscriptions.add(subscription);
        }
    }

    private void showImageUrl(String url) {
        // The load is skipped once the hosting activity is destroyed; any other kind of context
        // always proceeds to Glide.
        if (getContext() instanceof BaseRepCloudActivity) {
            if (((BaseRepCloudActivity) getContext()).isDestroyed()) {
                return;
            }
        }
        Glide.with(this)
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        imageLoadingMessage.setText(R.string.failed_to_load_image);
                        imageLoadingMessage.setVisibility(View.VISIBLE);
                        // Returning false lets Glide carry on with its default handling of the
                        // target after the overlay is updated.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // Hides the whole overlay and clears the background colour that
                        // showPlaceholder may have set.
                        progress.setVisibility(View.GONE);
                        imageView.setBackground(null);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        return false;
                    }
                })
                .into(imageView);
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.view_remote_image, this);
        }

        // The binding looks up the inflated children, so it has to run after inflation.
        ButterKnife.bind(this);
        // request code for photos captured for this view
        setTag(R.id.camera_request_code, 1000);
    }

    private void onFilesPicked(List<Uri> uriList) throws Exception {
        // Only a single Uri is accepted; an empty list or a multi-selection is ignored and the
        // current image stays.
        if (uriList.size() != 1) {
            return;
        }
        this.newImageUri = uriList.get(0);
        refresh();
    }

    private void showDownloading() {
        imageLoadingMessage.setText(R.string.downloading_from_remote);
        imageLoadingMessage.setVisibility(View.VISIBLE);
    }

    private void removeImage(int which) {
        // The which argument is the dialog item index passed by the callback. Clearing the Uri
        // while setting removeImage makes refresh take the placeholder branch.
        newImageUri = null;
        removeImage = true;
        refresh();
    }

    /**
     * Same single-Uri rule as onFilesPicked, for results from the picker's gallery flow.
     */
    private void onPhotosPicked(List<Uri> uriList) throws Exception {
        if (uriList.size() != 1) {
            return;
        }
        newImageUri = uriList.get(0);
        refresh();
    }

    private void pickImage(int which) {
        // Observed on the main thread because onPhotosPicked refreshes views; picker errors go to
        // showError.
        addSubscription(userImageSource.getPhotoUris()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onPhotosPicked, this::showError));
    }

    private void capturePhoto(int which) {
        // Capture is handed to the picker, with this view passed as the requester.
        userImageSource.requestTakePhoto(this);
    }

    private void resetImage(int which) {
        // Clearing both flags discards the pending choice, so refresh reloads the remote image.
        newImageUri = null;
        removeImage = false;
        refresh();
    }

    /**
     * Runs on an io thread: false posts the placeholder to the main thread, and true continues
     * with fetchImagePath on the same io thread.
     */
    private void onFetchChecked(SharedImageService imageService, Boolean fetch) throws Exception {
        if (!fetch) {
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                    .scheduleDirect(this::showPlaceholder);
        }
        else {
            fetchImagePath(imageService);
        }
    }

    private void fetchImagePath(SharedImageService imageService) {
        // blockingGet waits on the io thread and treats an empty result as false; the downloading
        // message is posted only when a fetch will happen and no error is recorded.
        if (imageService.willFetch(model.getClass(), model.getSharedResourceId(), fieldName)
                .blockingGet(Boolean.FALSE) && error == null) {
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
                    .scheduleDirect(this::showDownloading);
        }
        // Success passes the resolved path or URL to showImageUrl, an error goes to showError, and
        // an empty completion shows the placeholder, all on the main thread.
        addSubscription(imageService.storeOrFetchImagePath(model, fieldName, model.getImageUrl(fieldName))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showImageUrl, this::showError, this::showPlaceholder));
    }

    public boolean isImageRemoved() {
        return removeImage;
    }

    /**
     * Calling bind is what starts the first load, because it ends with refresh.
     */
    public void bind(BaseRepCloudModel model, String fieldName) {
        this.model = model;
        this.fieldName = fieldName;
        refresh();
    }

    /**
     * Also used as the completion handler when no path is found, so it hides the spinner and
     * message but not the overlay container.
     */
    public void showPlaceholder() {
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(R.drawable.ic_photo_library_black_24dp);
        imageView.setBackgroundColor(imageView.getResources()
                .getColor(R.color.light_black));
        progressBar.setVisibility(View.GONE);
        imageLoadingMessage.setVisibility(View.GONE);
    }

    /**
     * Cases: newImageUri set shows the local image whatever removeImage says; removeImage=true
     * with no Uri shows the placeholder; both cleared goes to loadRemoteImage. Resetting error
     * first lets the downloading message appear again.
     */
    public void refresh() {
        error = null;
        if (removeImage || newImageUri != null) {
            if (newImageUri != null) {
                showImageUrl(newImageUri.toString());
            }
            else {
                showPlaceholder();
            }
        } else {
            loadRemoteImage();
        }
    }

    @Override
    public void receiveImages(Maybe<List<Uri>> uris) {
        addSubscription(uris
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onFilesPicked, this::showError));
    }

    public Uri getNewImageUri() {
        return newImageUri;
    }

    /**
     * The list is not cleared, and entries that are already disposed are skipped, so calling this
     * again does nothing new.
     */
    public void disposeAll() {
        for (Disposable subscription : subscriptions) {
            if (!subscription.isDisposed()) {
                subscription.dispose();
            }
        }
        disposed = true;
    }

    /**
     * Unlike hasNewImage, this is also true when the user chose to remove the image.
     */
    public boolean hasPendingImage() {
        return newImageUri != null || removeImage;
    }

    @OnClick
    public void onClick(ImageView imageView) {
        // No menu appears until a picker is set, or while the view is disabled.
        if (userImageSource == null || !isEnabled()) {
            return;
        }
        new ListDialogBuilder(getContext()).addItemRes(R.id.remove_image, R.string.remove_image, this::removeImage)
                .addItemRes(R.id.pick_image, R.string.pick_image, this::pickImage)
                .addItemRes(R.id.capture_image, R.string.capture_image, this::capturePhoto)
                .addItemRes(R.id.reset_image, R.string.reset, this::resetImage)
                .create()
                .show();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state is cast to a Bundle, so it has to be the one built by onSaveInstanceState.
        // Restoring sets the flags without calling refresh, so the restored choice is shown on the
        // next refresh or bind.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        newImageUri = bundle.getParcelable("newImageUri");
        removeImage = bundle.getBoolean("removeImage");
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent state is nested under "super" so the framework's own view state is restored
        // next to the pending choice.
        Bundle bundle = new Bundle();
        bundle.putParcelable("super", super.onSaveInstanceState());
        bundle.putParcelable("newImageUri", newImageUri);
        bundle.putBoolean("removeImage", removeImage);
        return bundle;
    }

    public boolean hasNewImage() {
        return newImageUri != null;
    }

    public void setUserImageSource(PhotoPicker userImageSource) {
        this.userImageSource = userImageSource;
    }
}
