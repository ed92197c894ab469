package com.meltalor.reportandrun.cloudapp.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.activities.views.ActivityStatusActions;
import com.meltalor.reportandrun.cloudapp.activities.views.ServerCommunicationStatus;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.ExceptionHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudSemanticError;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.BaseSyncService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.DeletedResourceException;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.IPermissionService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.subscriptions.SubscriptionConfig;
import app.tracking.NetworkMonitor;
import app.tracking.NetworkType;
import app.util.DialogUtils;
import app.util.ErrorReporter;
import app.util.JsonUtils;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.MaybeSubject;
import photo.ui.PhotoPicker;

/**
 * Base of the cloud screens. It sets the layout from getLayoutId, binds the views, injects the
 * extras (space_id, containerId, resourceId, membershipString), keeps the server status bar in
 * step with connectivity and the sync services, and offers the shared error, progress,
 * permission, sync and image helpers.
 */
public abstract class BaseRepCloudActivity extends AppCompatActivity implements PhotoPicker, NetworkMonitor.Listener {

    private static final String TAG = "BaseRepCloudActivity";
    /** Request code of the gallery pick started by pickImages. */
    public static final int PICK_IMAGES_REQUEST = 3100;
    /** The file provider authority declared in the manifest. */
    public static final String FILE_PROVIDER_AUTHORITY = "com.reportandrun.android.fileprovider";

    // bound by BaseRepCloudActivity_ViewBinding; loadingCover and layoutBottomBar may be null
    public View loadingCover;
    public ServerCommunicationStatus serverCommunicationStatus;
    public View layoutBottomBar;

    // injected by BaseRepCloudActivity$$ExtraInjector; each may be absent
    public long space_id;
    public SharedResourceId containerId;
    public SharedResourceId resourceId;
    public String membershipString;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder unbinder;
    private ProgressDialog progressDialog;
    private Uri cameraImageUri;
    private ImageReceiver pendingImageReceiver;
    private int pendingImageRequestCode;
    private MaybeSubject<List<Uri>> pickedImages;
    // feed the status bar from the push (sync) and pull (refresh) services
    private BaseSyncService.SyncListener pushStatusListener;
    private BaseSyncService.SyncListener pullStatusListener;

    /**
     * Something that takes the images a camera or gallery request brings back, such as the
     * RemoteImage view that asked for a photo.
     */
    public interface ImageReceiver {
        void receiveImages(Maybe<List<Uri>> uris);
    }

    // region LIFECYCLE ************************************************************************************************

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Screens opened without the base extras return false.
     */
    protected boolean shouldInjectExtras() {
        return true;
    }

    /**
     * Root screens show no up button.
     */
    protected boolean isRootActivity() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (shouldInjectExtras()) {
            Dart.inject(this);
        }
        unbinder = ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
            pendingImageRequestCode = savedInstanceState.getInt("pendingImageRequestCode");
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(!isRootActivity());
        }

        if (serverCommunicationStatus != null) {
            serverCommunicationStatus.setNetworkConnectivity(getConnectivityMonitor());
            serverCommunicationStatus.setDelegate(new ActivityStatusActions(this));
            pushStatusListener = new SyncStatusListener(serverCommunicationStatus, true);
            pullStatusListener = new SyncStatusListener(serverCommunicationStatus, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkMonitor monitor = getConnectivityMonitor();
        if (monitor != null) {
            monitor.addListener(this);
            if (serverCommunicationStatus != null) {
                serverCommunicationStatus.notifyOfNetworkStatus(monitor.getState());
            }
        }
        if (pushStatusListener != null && RepCloudAccount.isLoggedIn()) {
            SharedRepository repository = RepCloudAccount.getCurrent().getSharedRepository();
            repository.getSyncService().registerSyncListener(pushStatusListener);
            repository.getRefreshService().registerSyncListener(pullStatusListener);
            addDisposable(repository.getLocalDatabase().getSpaceDAO().getOnce(space_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(space -> serverCommunicationStatus.setImageCounts(space.image_count, space.max_images), this::handleError));
        }
        checkAccountStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NetworkMonitor monitor = getConnectivityMonitor();
        if (monitor != null) {
            monitor.removeListener(this);
        }
        if (pushStatusListener != null && RepCloudAccount.isLoggedIn()) {
            SharedRepository repository = RepCloudAccount.getCurrent().getSharedRepository();
            repository.getSyncService().unregisterSyncListener(pushStatusListener);
            repository.getRefreshService().unregisterSyncListener(pullStatusListener);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
        outState.putInt("pendingImageRequestCode", pendingImageRequestCode);
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        clearDisposables();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNetworkConnectivityChanged(NetworkType oldState, NetworkType newState) {
        if (serverCommunicationStatus != null) {
            runOnUiThread(() -> serverCommunicationStatus.notifyOfNetworkStatus(newState));
        }
    }

    /**
     * A user whose account is being deleted goes to the deleted-account screen.
     */
    protected synchronized void checkAccountStatus() {
        if (!RepCloudAccount.isLoggedIn()) {
            return;
        }
        User user = RepCloudAccount.getCurrent().getCachedCurrentUser();
        if (user != null && user.will_be_deleted) {
            DeletedUserAccountActivity.start(this);
        }
    }

    /**
     * Without a session the screen hands over to the cloud loader, which asks for a login.
     */
    protected void checkSession() {
        if (!RepCloudAccount.isLoggedIn()) {
            startActivity(new Intent(this, RepCloudLoaderActivity.class));
            finish();
        }
    }

    // endregion

    // region ERRORS AND UI ********************************************************************************************

    /**
     * A deleted account leads to its screen, a refused permission to the access-denied message,
     * anything else to an error toast.
     */
    public void handleError(Throwable error) {
        Log.e(TAG, "handleError: ", error);
        hideProgress();
        if (isUserDeletedError(error)) {
            DeletedUserAccountActivity.start(this);
        } else if (error instanceof DeletedResourceException) {
            Toast.makeText(this, R.string.resource_deleted, Toast.LENGTH_SHORT).show();
            finish();
        } else if (ExceptionHelpers.isForbiddenException(error)) {
            onAccessDenied();
        } else if (error instanceof com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.UserWillNotBeAuthorizedException) {
            onAccessDenied();
        } else {
            showErrorToast(error);
        }
    }

    public void showError(Throwable error) {
        Log.e(TAG, "showError: ", error);
        hideProgress();
        // a permission the member's role lacks is refused with the no-permission message
        if (error instanceof com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.UserWillNotBeAuthorizedException) {
            onAccessDenied();
            return;
        }
        showErrorDialog(error);
    }

    protected void showErrorToast(Throwable error) {
        String message = error != null && error.getMessage() != null ? error.getMessage() : "";
        Toast.makeText(this, getString(R.string.error_occurred) + " " + message, Toast.LENGTH_LONG).show();
    }

    public void showErrorDialog(Throwable error) {
        DialogUtils.showErrorDialog(this, getString(R.string.error_occurred), ErrorReporter.getStackTraceText(error));
    }

    public void showSavedToast() {
        Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
    }

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void onAccessDenied() {
        DialogUtils.showNoPermissionDialog(this);
    }

    public void showConfirmation(int titleId, int positiveId, Runnable onConfirm) {
        new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setPositiveButton(positiveId, (dialog, which) -> onConfirm.run())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void showDeleteConfirmation(Runnable onConfirm) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_confirmation_dialog_title)
                .setMessage(R.string.delete_confirmation_dialog_message)
                .setPositiveButton(R.string.delete, (dialog, which) -> onConfirm.run())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void showSoftwareVersion() {
        DialogUtils.showMessageDialog(this, getString(R.string.help_overview_app_version), getVersionName(this));
    }

    public CharSequence formatRelativeDate(Date date) {
        if (date == null) {
            return "";
        }
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * An android.resource Uri of one of this app's resources, e.g. a drawable used as an icon URL.
     */
    public Uri resourceUri(int resId) {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(getResources().getResourcePackageName(resId))
                .appendPath(getResources().getResourceTypeName(resId))
                .appendPath(getResources().getResourceEntryName(resId))
                .build();
    }

    // endregion

    // region RX *******************************************************************************************************

    /**
     * The disposable ends with the screen.
     */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clearDisposables() {
        disposables.clear();
    }

    // endregion

    // region SERVICES *************************************************************************************************

    public IPermissionService getPermissionService() {
        return RepCloudAccount.getCurrent().getPermissionService();
    }

    /**
     * The subscription configuration of the app (maintenance windows, supported versions).
     */
    public SubscriptionConfig getAppInfo() {
        return ((ReportAndRunApplication) getApplication()).getDefaultPdfManager();
    }

    public NetworkMonitor getConnectivityMonitor() {
        return getApplication() instanceof ReportAndRunApplication
                ? ((ReportAndRunApplication) getApplication()).getConnectivityReceiver() : null;
    }

    /**
     * Pushes every pending operation now.
     */
    public void pushNow() {
        RepCloudAccount.getCurrent().getSharedRepository().getSyncService().tryForceSyncAll();
    }

    /**
     * Pushes the pending operations when automatic pushing is on in the cloud settings.
     */
    public void autoPushIfEnabled() {
        if (RepCloudAccount.getCurrent().getLocalPhoneSettings().automatically_push) {
            RepCloudAccount.getCurrent().getSharedRepository().getSyncService().trySync(PendingOperation.OperationWeight.ALL);
        }
    }

    /**
     * The member this screen was opened for, from the membershipString extra; null without one.
     */
    public Member currentMember() {
        return membershipString == null ? null : JsonUtils.fromJsonString(membershipString, Member.class);
    }

    // endregion

    // region IMAGES ***************************************************************************************************

    /**
     * Starts the camera for requestCode; imagesFromResult then yields the photo.
     */
    public void captureImage(int requestCode) {
        File directory = new File(getCacheDir(), "camera");
        //noinspection ResultOfMethodCallIgnored
        directory.mkdirs();
        File file = new File(directory, "capture_" + System.currentTimeMillis() + ".jpg");
        cameraImageUri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            handleError(e);
        }
    }

    /**
     * The photo taken for expectedRequestCode, or nothing when the result belongs to another
     * request or was cancelled.
     */
    public Maybe<List<Uri>> imagesFromResult(int requestCode, int resultCode, Intent data, int expectedRequestCode) {
        if (requestCode != expectedRequestCode || resultCode != Activity.RESULT_OK || cameraImageUri == null) {
            return Maybe.empty();
        }
        Uri uri = cameraImageUri;
        cameraImageUri = null;
        return Maybe.just(Collections.singletonList(uri));
    }

    /**
     * Copies an image file into the public Pictures/directoryName folder, where the user can see
     * it after the app no longer keeps it. Null when it cannot be copied.
     */
    public Uri saveImageToTrash(String filePath, String directoryName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(filePath).getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + directoryName);
        ContentResolver resolver = getContentResolver();
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (InputStream in = new FileInputStream(filePath); OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    throw new IOException("no output stream for " + uri);
                }
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            return uri;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "saveImageToTrash: ", e);
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return null;
        }
    }

    /**
     * Opens the gallery; the returned Maybe yields the picked images, or completes empty when the
     * pick is cancelled.
     */
    public Maybe<List<Uri>> pickImages() {
        pickedImages = MaybeSubject.create();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(intent, PICK_IMAGES_REQUEST);
        } catch (ActivityNotFoundException e) {
            pickedImages.onError(e);
        }
        return pickedImages;
    }

    /**
     * The image Uris of a gallery result: one in getData or several in getClipData.
     */
    public static List<Uri> urisFromPickerData(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    @Override
    public void requestTakePhoto(View view) {
        Object requestCode = view.getTag(R.id.camera_request_code);
        pendingImageRequestCode = requestCode instanceof Integer ? (Integer) requestCode : 1000;
        pendingImageReceiver = view instanceof ImageReceiver ? (ImageReceiver) view : null;
        captureImage(pendingImageRequestCode);
    }

    @Override
    public Maybe<List<Uri>> getPhotoUris() {
        return pickImages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGES_REQUEST && pickedImages != null) {
            MaybeSubject<List<Uri>> subject = pickedImages;
            pickedImages = null;
            List<Uri> uris = urisFromPickerData(data);
            if (resultCode == Activity.RESULT_OK && !uris.isEmpty()) {
                subject.onSuccess(uris);
            } else {
                subject.onComplete();
            }
        } else if (pendingImageReceiver != null && requestCode == pendingImageRequestCode) {
            ImageReceiver receiver = pendingImageReceiver;
            pendingImageReceiver = null;
            receiver.receiveImages(imagesFromResult(requestCode, resultCode, data, pendingImageRequestCode));
        }
    }

    /**
     * Creates one image item per Uri in the container, positioned from position on (null lets
     * the store append them), each item holding its image.
     */
    public static Maybe<List<ReportItem>> prepareReportItemsSync(Maybe<List<Uri>> uris,
                                                                 ReportItem.Container container,
                                                                 SharedResourceId containerId,
                                                                 SharedResourceId reportId,
                                                                 long position,
                                                                 long spaceId) {
        return uris.flatMap(list -> Flowable.fromIterable(list)
                .concatMapSingle(uri -> {
                    ReportItem item = new ReportItem();
                    item.item_type = ReportItem.ItemType.Image;
                    item.space_id = spaceId;
                    item.report_id = reportId != null ? reportId.getRemoteId() : null;
                    item.report_local_id = reportId != null ? reportId.getLocalId() : null;
                    item.position = position < 0 ? null : position + list.indexOf(uri);
                    return RepCloudAccount.getCurrent().getSharedRepository()
                            .create(container.toModelClass(), containerId, item, uri);
                })
                .toList()
                .toMaybe())
                .subscribeOn(Schedulers.io());
    }

    /**
     * As prepareReportItemsSync, appended at the end of the container.
     */
    public static Maybe<List<ReportItem>> prepareReportItems(Maybe<List<Uri>> uris,
                                                             ReportItem.Container container,
                                                             SharedResourceId containerId,
                                                             SharedResourceId reportId,
                                                             long spaceId) {
        return prepareReportItemsSync(uris, container, containerId, reportId, -1, spaceId);
    }

    // endregion

    // region CLOUD REPORT SCREENS *************************************************************************************

    /**
     * Opens the web page that invites a member to the given space, report group, report or item
     * group, once the Share privilege on it is confirmed.
     */
    public void inviteMember(Class<? extends com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel> resourceClass,
                             SharedResourceId resourceId) {
        addDisposable(getPermissionService().of(resourceClass, resourceId)
                .can(com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.Privileges.Share)
                .subscribe(() -> startActivity(new Intent(Intent.ACTION_VIEW,
                        new com.meltalor.reportandrun.cloudapp.repcloud.remote.URIHelper()
                                .newMemberURL(resourceClass, resourceId.getRemoteId()))),
                        this::handleError));
    }

    /**
     * Opens the document generator for the report.
     */
    public void exportPdf(SharedResourceId reportId) {
        startActivity(com.meltalor.reportandrun.Henson.with(this)
                .repCloudDocumentGenerator()
                .resourceId(reportId)
                .spaceId(space_id)
                .build());
    }

    /**
     * Opens the .jrep export of the report.
     */
    public void exportJrep(SharedResourceId reportId) {
        startActivity(com.meltalor.reportandrun.Henson.with(this)
                .repCloudExportJRep()
                .reportId(reportId)
                .spaceId(space_id)
                .build());
    }

    /**
     * Fetches the resource again, so the screen follows changes made elsewhere; a resource that
     * has been deleted closes the screen.
     */
    public <T extends com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel> void watchResource(
            Class<T> resourceClass, SharedResourceId resourceId) {
        if (resourceId == null || !resourceId.hasId()) {
            return;
        }
        addDisposable(RepCloudAccount.getCurrent().getSharedRepository().get(resourceClass, resourceId)
                .subscribe(resource -> { }, error -> {
                    if (error instanceof com.meltalor.reportandrun.cloudapp.repcloud.shared.DeletedResourceException) {
                        finish();
                    }
                }));
    }

    /**
     * Asks for confirmation, then moves the resource and its children to the trash. With
     * finishAfter the screen closes once that is done.
     */
    public void deleteResource(com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel resource,
                               boolean finishAfter) {
        showDeleteConfirmation(() -> addDisposable(RepCloudAccount.getCurrent().getSharedRepository()
                .delete(resource, true)
                .subscribe(() -> {
                    autoPushIfEnabled();
                    if (finishAfter) {
                        finish();
                    }
                }, this::handleError)));
    }

    /**
     * Runs the action unless the space has used up its images, in which case the limit is shown
     * instead.
     */
    public void checkImageCapThenRun(Runnable action) {
        addDisposable(RepCloudAccount.getCurrent().getSharedRepository()
                .getLocalThenRemote(com.meltalor.reportandrun.cloudapp.repcloud.models.Space.class,
                        SharedResourceId.remoteId(space_id))
                .subscribe(space -> {
                    if (space.image_count != null && space.max_images != null && space.max_images > 0
                            && space.image_count >= space.max_images) {
                        DialogUtils.showMessageDialog(this, getString(R.string.information_dialog_title),
                                getString(R.string.warning_short_reached_image_cap, space.image_count, space.max_images));
                    } else {
                        action.run();
                    }
                }, this::handleError, action::run));
    }

    /**
     * An image upload has been queued.
     */
    public void onImageTaskStarted() {
        autoPushIfEnabled();
    }

    public void onImageTaskCompleted() {
        showSavedToast();
    }

    public void onImageTaskFailed(Throwable error) {
        handleError(error);
    }

    /**
     * A save shown with showProgress has ended.
     */
    public void onSaveStarted() {
        hideProgress();
    }

    /**
     * A report item has been moved; the new order is sent.
     */
    public void onMoveCompleted() {
        autoPushIfEnabled();
    }

    // endregion

    // region STATICS **************************************************************************************************

    /**
     * True for the server's answer that the account is deleted or about to be.
     */
    public static boolean isUserDeletedError(Throwable error) {
        RepCloudSemanticError semanticError = error instanceof RepCloudSemanticError
                ? (RepCloudSemanticError) error : RepCloudSemanticError.tryFrom(error);
        return semanticError != null && semanticError.getErrorResponse() != null
                && semanticError.getErrorResponse().isAccountDeletionException();
    }

    /**
     * An app older than the earliest version the cloud supports must be updated: a dialog says so
     * and true stops the caller. An app older than the deprecated version only gets a warning.
     */
    public static boolean checkForcedUpdate(Activity activity, SubscriptionConfig config) {
        if (config == null) {
            return false;
        }
        long versionCode = getVersionCode(activity);
        if (versionCode < config.getEarliestCloudVersion()) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.update_required_title)
                    .setMessage(R.string.update_required_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.accept, (dialog, which) -> activity.finish())
                    .show();
            return true;
        }
        if (versionCode < config.getDeprecatedCloudVersion()) {
            Toast.makeText(activity, R.string.update_recommended_message, Toast.LENGTH_LONG).show();
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return Long.MAX_VALUE;
        }
    }

    private static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // endregion
}
