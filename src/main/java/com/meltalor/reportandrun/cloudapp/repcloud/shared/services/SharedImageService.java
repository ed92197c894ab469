/*
 * Keeps a local on-disk cache of images attached to models, keyed by model type, remote and local
 * id, and purpose ("image" or "footer_logo"). Reads go through getImagePath and getImageFile,
 * which fall back to a caller-given default path. storeOrFetchImage returns a cached entry or
 * downloads from a URL, throttling repeat attempts per URL to one per 15 seconds and notifying
 * registered listeners of start, success or error. Local edits (queueImageUpload, removeImage)
 * write or delete the cached file, queue or reuse a pending operation for later sync, and set the
 * model's has-image flag. hasImage consults those pending operations before the model, and
 * markAsStoredOnServer records the server path once an upload is done.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services;

import android.os.Environment;
import android.util.Log;

import app.util.DateUtils2;
import app.util.FileCopyUtils;
import app.util.StringUtils;

import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalImageEntryDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.local.PendingOperationDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.LocalImageEntry;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import analytics.AnalyticsEvents;

public class SharedImageService {
    /**
     * Callbacks receive the image URL as the path. They run on the thread doing the download,
     * while the listeners lock is held.
     */
    public interface SharedImageServiceListener {
        void onStartDownloading(String path);
        void onSuccessfulDownload(String path, File file);
        void onError(String path, Throwable t);
    }

    /**
     * Guarded by its own monitor in addListener, removeListener and every notify method, so
     * registration and iteration never overlap.
     */
    private final List<SharedImageServiceListener> listeners = new ArrayList<>();
    private final LocalImageEntryDAO.IDirectoryProvider directoryProvider;
    private final SharedRepository.IPhoneSettingsProvider phoneSettingsProvider;
    private final LocalDatabase localDatabase;
    private final LocalImageEntryDAO localImageEntryDAO;
    private final PendingOperationDAO pendingOperationDAO;
    /**
     * Maps an image URL to the time of its last download attempt, for the 15-second throttle. An
     * entry is removed only when the download fails with an IOException; successful or throttled
     * attempts leave it in place.
     */
    private final Map<String, Date> imageUrlAttemptTime = Collections.synchronizedMap(new HashMap<>());

    public SharedImageService(LocalImageEntryDAO.IDirectoryProvider directoryProvider,
                              SharedRepository.IPhoneSettingsProvider phoneSettingsProvider,
                              LocalDatabase localDatabase) {
        this.directoryProvider = directoryProvider;
        this.phoneSettingsProvider = phoneSettingsProvider;
        this.localDatabase = localDatabase;
        // Both DAOs are fetched once here, although storeOrFetchImage and storeOrFetchImagePath
        // fetch them again from localDatabase.
        this.localImageEntryDAO = localDatabase.getLocalImageEntryDAO();
        this.pendingOperationDAO = localDatabase.getPendingOperationDAO();
    }

    /**
     * Logs the case where the stored entry is returned because no URL was given or the URL matches
     * the stored remote path.
     */
    private void logCacheRetrieval(BaseRepCloudModel model, String purpose, LocalImageEntry localImageEntry) {
        Log.i("SharedImageService", String.format("storeOrFetchImagePath[CACHE]: '%s' for  %s[%d:%d].%s",
                localImageEntryDAO.getFile(directoryProvider, localImageEntry),
                model.getClass().getSimpleName(),
                model.id,
                model.local_id,
                purpose));
    }

    /**
     * Logs the case where a different URL was requested but the existing entry is kept, because it
     * is not both safe to delete, backed by a remote copy and in internal storage.
     */
    private void logLocalClobberRetrieval(BaseRepCloudModel model, String purpose, LocalImageEntry localImageEntry) {
        Log.i("SharedImageService", String.format("storeOrFetchImagePath[CACHE-LOCAL-OVERRIDE]: '%s' for  %s[%d:%d].%s",
                localImageEntryDAO.getFile(directoryProvider, localImageEntry),
                model.getClass().getSimpleName(),
                model.id,
                model.local_id,
                purpose));
    }

    public void addListener(SharedImageServiceListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Returns a {@link Maybe} of a {@link File} for the image associated with the model. If there
     * is no local file, the default image path is used.
     * @param resourceType type of model associated with the image
     * @param resourceId invalid or complete identifier associated with the model. This can be an incomplete
     *                   identifier in cases where the model has not been saved yet.
     * @param imagePurpose for what the image is used. For example "footer_logo" and "image".
     * @param defaultImagePath fallback default path
     * @return the image file, or empty if there is neither an image nor a default path
     */
    public Maybe<File> getImageFile(Class<? extends BaseRepCloudModel> resourceType, SharedResourceId resourceId,
                                                   String imagePurpose, String defaultImagePath) {
        // Strips the five-character "file:" prefix that getImagePath adds to cached files, so
        // "file:/data/a.jpg" becomes "/data/a.jpg". A default path without the prefix is used
        // unchanged.
        return getImagePath(resourceType, resourceId, imagePurpose, defaultImagePath)
                .map(path -> {
                    if (path.startsWith("file:")) {
                        return new File(path.substring(5));
                    } else {
                        return new File(path);
                    }
                });
    }

    /**
     * Returns a {@link Maybe} of a {@link String} representing a URL for the image associated with the model. If there
     * is no local file, the default image path is used. If the default path is blank, the result is empty.
     * @param resourceType type of model associated with the image
     * @param resourceId invalid or complete identifier associated with the model. This can be an incomplete
     *                   identifier in cases where the model has not been saved yet.
     * @param imagePurpose for what the image is used. For example "footer_logo" and "image".
     * @param defaultImagePath fallback path to put into the Maybe.
     * @return the path of the image. A local file follows the pattern "file:/tmp/stuff.jpg". If there
     * is no image, it will be empty.
     */
    public Maybe<String> getImagePath(Class<? extends BaseRepCloudModel> resourceType, SharedResourceId resourceId,
                                                   String imagePurpose, String defaultImagePath) {
        resourceId.checkForId();
        // A blank purpose throws immediately at call time, not as an error inside the returned
        // Maybe.
        if(StringUtils.isBlankString(imagePurpose)) {
            throw new IllegalArgumentException();
        }
        // The same fallback is reused in three places below. A blank default makes every fallback
        // an empty Maybe.
        Maybe<String> defaultPathSingle = StringUtils.isBlankString(defaultImagePath)
                ? Maybe.empty() : Maybe.just(defaultImagePath);
        // With no model type there is nothing to look up, so only the default can be returned.
        if(resourceType == null) {
            return defaultPathSingle;
        }
        // Falls back to the default in three cases: the entry exists but its file is gone from
        // disk, there is no entry (empty), or the lookup fails. As a result, this chain never
        // surfaces a lookup error to the caller.
        return localImageEntryDAO.getFile(directoryProvider, resourceType, resourceId, imagePurpose)
                .flatMap(file -> file.exists() ? Maybe.just("file:"+file.getAbsolutePath()) : defaultPathSingle)
                    .switchIfEmpty(defaultPathSingle)
                    .onErrorResumeNext(defaultPathSingle);
    }

    /**
     * Answers whether or not there is an image. Recall that the user may have added a new image or removed an image.
     * When these actions get queued, the removed image is still in the appropriate cache, so we need to test for the
     * pending operations.
     * @param baseRepCloudModel model
     * @param imagePurpose purpose
     * @return true if the model has an image
     */
    public Single<Boolean> hasImage(BaseRepCloudModel baseRepCloudModel, String imagePurpose) {
        // Order matters. A queued upload wins over a queued delete, which wins over the model's
        // own flag. For example, a model whose server copy still has an image but has an active
        // DeleteImage operation reports false. The inner Singles are resolved with blockingGet
        // when this Single is subscribed.
        return Single.fromCallable(() -> {
            if((Boolean) hasQueuedImage(baseRepCloudModel, imagePurpose).blockingGet()){
                return true;
            } else if((Boolean) hasDeletedImage(baseRepCloudModel, imagePurpose).blockingGet()) {
                return false;
            } else {
                return baseRepCloudModel.hasImage(imagePurpose);
            }
        });
    }

    public Single<Boolean> hasDeletedImage(BaseRepCloudModel baseRepCloudModel, String imagePurpose) {
        // getActive yields a Maybe. Any operation found maps to true, and an empty result becomes
        // false through toSingle(false).
        return localDatabase.getPendingOperationDAO().getActive(getDeleteOperationType(imagePurpose), baseRepCloudModel.getClass(),
                baseRepCloudModel.getRemoteId(), baseRepCloudModel.getLocalId())
                .map(op -> op != null).toSingle(false);
    }

    public Single<Boolean> hasQueuedImage(BaseRepCloudModel baseRepCloudModel, String imagePurpose) {
        return localDatabase.getPendingOperationDAO().getActive(getOperationType(imagePurpose), baseRepCloudModel.getClass(),
                baseRepCloudModel.getRemoteId(), baseRepCloudModel.getLocalId())
                .map(op -> op != null).toSingle(false);
    }

    /**
     * Only the two known purposes are accepted. Any other string throws IllegalArgumentException,
     * and a null purpose throws NullPointerException from equals.
     */
    public static PendingOperation.OperationType getOperationType(String imagePurpose) {
        if(imagePurpose.equals("image")) {
            return PendingOperation.OperationType.UpdateImage;
        } else if(imagePurpose.equals("footer_logo")) {
            return PendingOperation.OperationType.UpdateFooterImage;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Mirrors getOperationType, but returns the delete operation for each purpose.
     */
    public static PendingOperation.OperationType getDeleteOperationType(String imagePurpose) {
        if(imagePurpose.equals("image")) {
            return PendingOperation.OperationType.DeleteImage;
        } else if(imagePurpose.equals("footer_logo")) {
            return PendingOperation.OperationType.DeleteFooterImage;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public void removeListener(SharedImageServiceListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Passes a null default, so if there is no cached file the Maybe is empty, nothing is copied
     * and the Completable just completes. The copy goes to getGalleryFile's name plus an extension
     * taken from the cached file's path, with "jpg" passed as the fallback argument.
     */
    public Completable storeInGallery(Class<? extends  BaseRepCloudModel> modelType, SharedResourceId sharedResourceId,
                                      String imagePurpose) {
        return getImageFile(modelType, sharedResourceId, imagePurpose, null)
                .doOnSuccess(file -> {
                    FileCopyUtils.copyFile(file,
                            new File(getGalleryFile(new Date()).getAbsolutePath()
                                    + "." + StringUtils.getExtension(file.getAbsolutePath(), "jpg")));
                }).ignoreElement();
    }

    /**
     * Returns the cached entry when it can. Otherwise it downloads imageUrl into the cache,
     * records the URL on the new entry and trims the cache. It yields empty when there is no entry
     * and no URL, or when the download hits an IOException.
     */
    public Maybe<LocalImageEntry> storeOrFetchImage(BaseRepCloudModel baseRepCloudModel, String imagePurpose,
                                                         String imageUrl) {
        SharedResourceId sharedResourceId = baseRepCloudModel.getSharedResourceId();
        // Id validation runs eagerly, before the Maybe is built, so it happens even if nobody
        // subscribes.
        sharedResourceId.checkForId();
        return Maybe.fromCallable(() -> {
            LocalDatabase localDatabase = this.localDatabase;
            LocalImageEntryDAO localImageEntryDAO = localDatabase.getLocalImageEntryDAO();
            // blockingGet turns an empty lookup into null, which the checks below rely on.
            LocalImageEntry localImageEntry = (LocalImageEntry) localImageEntryDAO.get(
                    baseRepCloudModel.getClass(), imagePurpose, sharedResourceId.getRemoteId(), sharedResourceId.getLocalId()
            ).blockingGet();
            if (localImageEntry != null) {
                // A blank URL means "whatever is cached". The comparison ignores case, so the same
                // URL in different letter case still counts as a cache hit.
                if (StringUtils.isBlankString(imageUrl) || (StringUtils.equalsIgnoreCaseNullSafe(localImageEntry.remote_image_path, imageUrl))) {
                    logCacheRetrieval(baseRepCloudModel, imagePurpose, localImageEntry);
                    return localImageEntry;
                } else if (localImageEntry.safe_to_delete && localImageEntry.has_remote_copy && localImageEntry.storage== LocalImageEntry.Storage.internal) {
                    localImageEntryDAO.deleteImage(directoryProvider, localImageEntry);
                } else {
                    // Any other entry is kept rather than overwritten by the server URL. An
                    // example is an entry with has_remote_copy false.
                    logLocalClobberRetrieval(baseRepCloudModel, imagePurpose, localImageEntry);
                    return localImageEntry;
                }
            }
            if (StringUtils.isBlankString(imageUrl)) {
                // A null result from Maybe.fromCallable completes the Maybe empty instead of
                // emitting.
                return null;
            }

            // Listeners are told about the start before the throttle check, so a throttled call
            // produces a start notification followed by an error.
            notifyStartOfDownloading(baseRepCloudModel, imagePurpose, imageUrl);
            // A malformed URL throws here, outside the IOException handler below, so it reaches
            // the subscriber as an error.
            final URL url = new URL(imageUrl);
            Date lastAttemptTime = imageUrlAttemptTime.get(imageUrl);
            // downloads of the same URL are throttled to one attempt per 15 seconds
            if(lastAttemptTime != null && lastAttemptTime.getTime() > (DateUtils2.currentMillis() - 15000)) {
                // The number logged is 15000 minus the elapsed milliseconds. For example, a last
                // attempt 6000 ms ago logs 9000.
                Log.i("SharedImageService",
                        String.format(Locale.ENGLISH, "storeOrFetchImage[THROTTLED]: [%d:%d] attempt again in %d seconds", baseRepCloudModel.id, baseRepCloudModel.local_id, (15000L - (DateUtils2.currentMillis() - lastAttemptTime.getTime()))));
                // A throttled call signals the Maybe as an error rather than returning empty,
                // after notifying listeners.
                TooManyDownloadAttemptsException t = new TooManyDownloadAttemptsException();
                notifyError(imageUrl, t);
                throw t;
            } else {
                // The attempt time is recorded before connecting, so a second call for the same
                // URL within 15 seconds is throttled even while this download is still running.
                imageUrlAttemptTime.put(imageUrl, new Date());
            }

            URLConnection connection = RepCloudAccount.getUrlConnection(url);
            ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.event("img"),
                    null);
            // Asks the connection not to answer from a protocol-level cache, so a changed server
            // image is actually fetched.
            connection.setUseCaches(false);
            try {
                // getInputStream opens the connection inside the try, so network failures land in
                // the IOException handler rather than failing the Maybe.
                localImageEntry = localImageEntryDAO
                        .storeRemoteImage(directoryProvider, baseRepCloudModel, imagePurpose, connection.getInputStream());
            } catch (IOException e) {
                Log.e("SharedImageService", String.format("storeOrFetchImagePath[INTERRUPTED]: %s[%d:%d].%s",
                        baseRepCloudModel.getClass().getSimpleName(), baseRepCloudModel.id, baseRepCloudModel.local_id, imagePurpose), e);
                // Forgetting the attempt lets a retry go through at once instead of waiting 15
                // seconds. This path tells the listeners about the error and returns null.
                imageUrlAttemptTime.remove(imageUrl);
                notifyError(imageUrl, e);
                return null;
            }
            // Storing the URL on the entry lets the next call with the same URL hit the cache
            // check above instead of downloading again.
            localImageEntry.remote_image_path = imageUrl;
            this.localImageEntryDAO.update(localImageEntry);

            notifySuccessfulDownload(baseRepCloudModel, imagePurpose, imageUrl, this.localImageEntryDAO.getFile(directoryProvider, localImageEntry));
            // The cache is trimmed to the configured megabyte limit after every successful
            // download.
            this.localImageEntryDAO.emptyCacheMB(directoryProvider, phoneSettingsProvider.getSettings().max_image_cache_mb);
            return localImageEntry;
        });
    }

    public Maybe<String> storeOrFetchImagePath(BaseRepCloudModel baseRepCloudModel, String imagePurpose,
                                                    String imageUrl) {
        Log.i("SharedImageService", String.format("storeOrFetchImagePath[BEGIN]: '%s' for  %s[%d:%d].%s",
                imageUrl,
                baseRepCloudModel.getClass().getSimpleName(),
                baseRepCloudModel.id,
                baseRepCloudModel.local_id,
                imagePurpose));
        // Uses the same "file:" plus absolute path format as getImagePath, so callers can treat
        // both results alike. An empty result stays empty.
        return storeOrFetchImage(baseRepCloudModel, imagePurpose, imageUrl)
                .map(entry -> "file:" + localDatabase.getLocalImageEntryDAO().getFile(directoryProvider, entry).getAbsolutePath());
    }

    /**
     * Listeners are called in registration order on the calling thread while the lock is held.
     */
    public void notifyError(String imageUrl, Throwable t) {
        synchronized (listeners) {
            for(SharedImageServiceListener listener : listeners) {
                listener.onError(imageUrl, t);
            }
        }
    }
    public void notifyStartOfDownloading(BaseRepCloudModel baseRepCloudModel, String imagePurpose, String imageUrl) {
        Log.i("SharedImageService", String.format("storeOrFetchImage[DOWNLOAD]: %s[%d:%d].%s from %s",
                baseRepCloudModel.getClass().getSimpleName(), baseRepCloudModel.id, baseRepCloudModel.local_id, imagePurpose, imageUrl));
        synchronized (listeners) {
            for(SharedImageServiceListener listener : listeners) {
                listener.onStartDownloading(imageUrl);
            }
        }
    }

    public void notifySuccessfulDownload(BaseRepCloudModel baseRepCloudModel, String imagePurpose, String imageUrl, File file) {
        Log.i("SharedImageService", String.format("storeOrFetchImage[SUCCESS]: %s[%d:%d].%s",
                baseRepCloudModel.getClass().getSimpleName(), baseRepCloudModel.id, baseRepCloudModel.local_id, imagePurpose));
        synchronized (listeners) {
            for(SharedImageServiceListener listener : listeners) {
                listener.onSuccessfulDownload(imageUrl, file);
            }
        }
    }

    public Maybe<Boolean> willFetch(Class<? extends BaseRepCloudModel> resourceType, SharedResourceId resourceId,
                                         String imagePurpose) {
        // Passing "" makes the fallback empty. A cached file yields a non-blank "file:..." path,
        // which maps to false. No cached file yields empty, which defaultIfEmpty turns into true.
        // So true means nothing local exists yet.
        return getImagePath(resourceType, resourceId, imagePurpose, "")
                .map(StringUtils::isBlankString)
                .defaultIfEmpty(true);
    }

    /**
     * Inverse of getOperationType and getDeleteOperationType, plus CreateReportImage. It is not a
     * round trip: "image" maps back to UpdateImage, never to CreateReportImage.
     */
    public static String getImagePurpose(PendingOperation.OperationType operationType) {
        if( operationType == PendingOperation.OperationType.UpdateImage) {
            return "image";
        } else if(operationType == PendingOperation.OperationType.UpdateFooterImage) {
            return "footer_logo";
        } else if(operationType == PendingOperation.OperationType.CreateReportImage) {
            return "image";
        } else if(operationType == PendingOperation.OperationType.DeleteImage) {
            return "image";
        } else if(operationType == PendingOperation.OperationType.DeleteFooterImage) {
            return "footer_logo";
        } else {
            throw new IllegalArgumentException("there is no know image purpose associated with " + operationType);
        }
    }

    /**
     * Builds a name under the public Pictures directory in ReportAndRun/rejected, as "_" plus the
     * date formatted yyMMddHHmmss, with no extension. Two calls within the same second give the
     * same name. The directory is not created here.
     */
    public static File getGalleryFile(Date date) {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File subdirectory = new File(directory, "/ReportAndRun/rejected/");
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH);
        return new File(subdirectory.getAbsolutePath(), "_" + sdf.format(date));
    }

    public Completable removeImage(BaseRepCloudModel baseRepCloudModel, String imagePurpose) {
        // Defers the blocking work until subscription.
        return Completable.fromAction(() -> removeImageBlocking(baseRepCloudModel, imagePurpose));
    }

    public <T extends BaseRepCloudModel> void markAsStoredOnServer(Class<T> modelType,  SharedResourceId sharedResourceId,
                                                                   String imagePurpose, String remoteImagePath) {
        // A createdAt of -1 turns off the created_at match in the overload below.
        markAsStoredOnServer(modelType, sharedResourceId, imagePurpose, remoteImagePath, -1);
    }

    public <T extends BaseRepCloudModel> void markAsStoredOnServer(Class<T> modelType,  SharedResourceId sharedResourceId,
                                                                   String imagePurpose, String remoteImagePath,
                                                                   long createdAt) {
        LocalImageEntry localImageEntry = (LocalImageEntry) localImageEntryDAO.get(modelType, imagePurpose, sharedResourceId.getRemoteId(),
                sharedResourceId.getLocalId()).blockingGet();
        // With a non-negative createdAt, the entry is updated only if its created_at equals
        // createdAt in milliseconds. Otherwise, and when no entry exists, nothing changes.
        if(localImageEntry != null && (createdAt < 0  ||
                localImageEntry.created_at.getTime() == createdAt)) {
            localImageEntry.has_remote_copy = true;
            localImageEntry.remote_image_path = remoteImagePath;
            localImageEntryDAO.update(localImageEntry);
            // The model is reloaded and given the server path under the entry's own purpose,
            // keeping the model and the cache entry in step.
            BaseRepCloudModel model = (BaseRepCloudModel) localDatabase.get(modelType, sharedResourceId).blockingGet();
            model.setImageUrl(localImageEntry.image_purpose, remoteImagePath);
            localDatabase.update(model);
        }
    }

    /**
     * Cancels any queued upload, deletes the cached file only when it is safe to delete and
     * internal, and queues a delete operation (or reuses an active one). It then clears the
     * model's has-image flag.
     */
    public void removeImageBlocking(BaseRepCloudModel baseRepCloudModel, String imagePurpose) {
        PendingOperation op = (PendingOperation) pendingOperationDAO.getActive(
                getOperationType(imagePurpose), baseRepCloudModel.getClass(), baseRepCloudModel.getRemoteId(), baseRepCloudModel.getLocalId()).blockingGet();
        if(op != null) {
            pendingOperationDAO.deleteOp(op);
        }
        LocalImageEntry localImageEntry = (LocalImageEntry) localImageEntryDAO.get(baseRepCloudModel.getClass(), imagePurpose,
                baseRepCloudModel.getRemoteId(), baseRepCloudModel.getLocalId()).blockingGet();
        // Unlike the download path, this deletion does not require has_remote_copy.
        if(localImageEntry != null && localImageEntry.safe_to_delete && localImageEntry.storage == LocalImageEntry.Storage.internal) {
            localImageEntryDAO.deleteImage(directoryProvider, localImageEntry);
        }

        PendingOperation deleteOp = (PendingOperation) pendingOperationDAO.getActive(
                getDeleteOperationType(imagePurpose), baseRepCloudModel.getClass(), baseRepCloudModel.getRemoteId(), baseRepCloudModel.getLocalId()).blockingGet();
        // A delete operation is queued only when the model has a remote id. A model never stored
        // on the server gets no new delete operation.
        if(deleteOp == null && baseRepCloudModel.getSharedResourceId().hasRemoteId()) {
            deleteOp = new PendingOperation();
            deleteOp.space_id = baseRepCloudModel.space_id;
            deleteOp.operation_type = getDeleteOperationType(imagePurpose);
            deleteOp.operation_weight = PendingOperation.OperationWeight.light;
            deleteOp.resource_type = baseRepCloudModel.getClass();
            deleteOp.remote_resource_id = baseRepCloudModel.getRemoteId();
            deleteOp.local_resource_id = baseRepCloudModel.getLocalId();
            deleteOp.transaction_guid = UUID.randomUUID().toString();
            // Deletes are queued with light weight; uploads are queued with heavy weight.
            pendingOperationDAO.insertOperation(deleteOp, () -> {});
        } else if(deleteOp != null){
            pendingOperationDAO.reuse(deleteOp);
        }

        // The parameter is reassigned, so the update below writes the reloaded row with only the
        // image flag changed.
        baseRepCloudModel = (BaseRepCloudModel) localDatabase.reload(baseRepCloudModel).blockingGet(); // make sure up to date
        baseRepCloudModel.setHasImage(imagePurpose, false);
        localDatabase.<BaseRepCloudModel>getDAO(baseRepCloudModel.getClass()).update(baseRepCloudModel);
    }

    public Completable queueImageUpload(BaseRepCloudModel baseRepCloudModel, String imagePurpose,
                                        InputStream inputStream) {
        return Completable.fromAction(() -> queueImageUploadBlocking(baseRepCloudModel, imagePurpose, inputStream));
    }

    /**
     * Replaces any cached entry for the purpose without checking safe_to_delete, stores the new
     * image as a local entry and queues or reuses an upload operation. It then sets the has-image
     * flag, cancels any pending delete and trims the cache.
     */
    private void queueImageUploadBlocking(BaseRepCloudModel baseRepCloudModel, String imagePurpose,
                                          InputStream inputStream) throws IOException {
        LocalImageEntry localImageEntry = (LocalImageEntry) localImageEntryDAO.get(baseRepCloudModel.getClass(), imagePurpose,
                baseRepCloudModel.getRemoteId(), baseRepCloudModel.getLocalId()).blockingGet();
        if(localImageEntry != null) {
            localImageEntryDAO.deleteImage(directoryProvider, localImageEntry);
        }
        // The stream passed in is read into the cache here, so an IOException from it fails the
        // Completable before any operation is queued.
        localImageEntryDAO.storeLocalImage(directoryProvider, baseRepCloudModel, imagePurpose, inputStream);

        PendingOperation op = (PendingOperation) pendingOperationDAO.getActive(getOperationType(imagePurpose), baseRepCloudModel.getClass(),
                baseRepCloudModel.getRemoteId(), baseRepCloudModel.getLocalId()).blockingGet();
        // At most one active upload per model and purpose: an existing one is reused instead of
        // adding a second.
        if(op == null) {
            op = new PendingOperation();
            op.space_id = baseRepCloudModel.space_id;
            op.operation_type = getOperationType(imagePurpose);
            op.operation_weight = PendingOperation.OperationWeight.heavy;
            op.resource_type = baseRepCloudModel.getClass();
            op.remote_resource_id = baseRepCloudModel.getRemoteId();
            op.local_resource_id = baseRepCloudModel.getLocalId();
            op.transaction_guid = UUID.randomUUID().toString();
            pendingOperationDAO.insertOperation(op, () -> {});
        } else {
            pendingOperationDAO.reuse(op);
        }

        baseRepCloudModel = (BaseRepCloudModel) localDatabase.reload(baseRepCloudModel).blockingGet(); // make sure up to date
        baseRepCloudModel.setHasImage(imagePurpose, true);
        localDatabase.<BaseRepCloudModel>getDAO(baseRepCloudModel.getClass()).update(baseRepCloudModel);
        PendingOperation deleteOp = (PendingOperation) pendingOperationDAO.getActive(
                getDeleteOperationType(imagePurpose), baseRepCloudModel.getClass(), baseRepCloudModel.getRemoteId(), baseRepCloudModel.getLocalId()).blockingGet();
        // Cancelling the delete keeps a later removal from being sent after this upload. hasImage
        // would report true anyway, since it checks queued uploads first.
        if(deleteOp != null) {
            pendingOperationDAO.deleteOp(deleteOp);
        }

        // Trims the cache after adding the new local image, using the same limit as downloads.
        localImageEntryDAO.emptyCacheMB(directoryProvider, phoneSettingsProvider.getSettings().max_image_cache_mb);
    }
}
