package com.meltalor.reportandrun.cloudapp.repcloud.local;

import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import com.meltalor.reportandrun.cloudapp.repcloud.LocalEnvironment;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.LocalImageEntry;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.image.ImageRotator;
import app.image.ImageSize;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

import io.reactivex.Maybe;

import app.util.DateUtils2;
import app.util.FileCopyUtils;
import app.util.FileUtils;

/**
 * manages local image records and their files
 */
public abstract class LocalImageEntryDAO {

    public interface IDirectoryProvider {
        File getFilesDir();
    }

    /**
     * delete an image file and its database record
     * @param provider directory provider
     * @param localImageRecord the database record to delete
     * @return true if the file was deleted
     */
    public boolean deleteImage(
            IDirectoryProvider provider,
            LocalImageEntry localImageRecord)
    {
        // Only a record that is stored on external_phone and not safe_to_delete is refused here.
        // Every other record goes on to have its file deleted.
        boolean delete_allowed =
            !(!localImageRecord.safe_to_delete
            && (localImageRecord.storage == LocalImageEntry.Storage.external_phone));

        if(!delete_allowed) {
            return false;
        }

        // if deleting the file failed then report failure
        boolean isDeleted = getFile(provider, localImageRecord).delete();

        // The database record is removed only after the file is gone. If file deletion fails, the
        // record still points at the file, so a later call can try again.
        if(isDeleted) {
            delete(localImageRecord);
            Log.i("LocalImageDAO", String.format(
                    "deleteImage[SUCCESS]: '%s' for  %s.%s",
                    localImageRecord.image_path,
                    localImageRecord.resource_type.getSimpleName(),
                    localImageRecord.image_purpose
            ));
            return true;
        }

        Log.i("LocalImageDAO", String.format(
            "deleteImage[FAILED]: '%s' for  %s.%s",
                localImageRecord.image_path,
                localImageRecord.resource_type.getSimpleName(),
                localImageRecord.image_purpose
        ));
        return false;
    }

    /**
     * delete entries and files belonging to a resource, returns the number deleted
     */
    public <ResourceType extends BaseRepCloudModel>
            int deleteImages(
                    IDirectoryProvider provider,
                    ResourceType model)
    {
        int deleted = 0;
        List<LocalImageEntry> entries =
            index(model.getClass(), model.getRemoteId(), model.getLocalId())
            .blockingGet();
        // Only files that were actually deleted are counted. Refused records and failed deletions
        // add nothing, so the result can be lower than the number of entries.
        for(LocalImageEntry entry : entries) {
            if(deleteImage(provider, entry)) {
                deleted++;
            }
        }
        return deleted;
    }

    /**
     * clear cached images from the local image directory to keep the size
     * under a certain target size
     */
    public synchronized void emptyCache(IDirectoryProvider provider, long target_bytes) {
        // figure out how much space is used
        long used = calculateTotalCacheUsed().blockingGet(0L);
        Log.i("LocalImageDAO", String.format(
                "emptyCache: %d / %d", used, target_bytes));

        // delete candidates of old images
        List<LocalImageEntry> records = getPerishableImages().blockingGet();
        // used is read once at the start and reduced by each record's stored file_size, not
        // measured again. Nothing is deleted when the cache already fits the target.
        for(LocalImageEntry record : records) {
            if(used <= target_bytes) {
                break;
            }
            // Only internal images that are safe_to_delete and have a remote copy can be trimmed.
            // Images stored through storeLocalImage pass has_remote_copy false, so trimming never
            // removes them.
            boolean delete_allowed =
                record.storage == LocalImageEntry.Storage.internal &&
                (record.safe_to_delete) &&
                (record.has_remote_copy);
            if(delete_allowed) {
                deleteImage(provider, record);
                used = used - record.file_size;

                Log.i("LocalImageDAO", String.format(
                        "clearedImage: %d / %d last accessed %s",
                        used, target_bytes, record.last_accessed_at.toString()
                ));
            }
        }
    }


    /** same as emptyCache just the number of bytes is specified in MB */
    public synchronized void emptyCacheMB(IDirectoryProvider provider, long targetInMB) {
        // For example, 10 MB becomes 10 * 1024 * 1024 = 10,485,760 bytes. The long literals keep
        // the product in long arithmetic.
        emptyCache(provider, targetInMB * 1024L * 1024L);
    }

    /**
     * find the local file belonging to a resource
     * @return the file, empty if there is no record
     */
    public Maybe<File> getFile(
            IDirectoryProvider provider,
            Class<? extends BaseRepCloudModel> model,
            SharedResourceId id,
            String image_purpose)
    {
        // Every successful lookup writes a new last_accessed_at to the database. The cache
        // trimming reports this time for each image it clears.
        return get(model, image_purpose, id.getRemoteId(), id.getLocalId())
        .map(r -> {
            // update last access time
            r.last_accessed_at = new Date();
            update(r);
            return r;
        })
        .map( entry -> getFile(provider, entry) )
        .doOnSuccess(f -> Log.i("LocalImageDAO", String.format(
            "getFile[SUCCESS]: '%s' for  %s.%s[%d:%d]",
                f.getPath(),
                model.getSimpleName(),
                image_purpose,
                id.getRemoteId(),
                id.getLocalId()
        )))
        .doOnComplete(() -> Log.i("LocalImageDAO", String.format(
            "getFile[MISSING]: ?? for  %s.%s[%d:%d]",
                model.getSimpleName(),
                image_purpose,
                id.getRemoteId(),
                id.getLocalId()
        )));
    }

    /**
     * Get the file local image belonging to a resource
     */
    public File getFile(IDirectoryProvider provider, LocalImageEntry r) {
        // image_path is joined onto provider.getFilesDir(), so stored paths must be relative to
        // that directory.
        return new File(provider.getFilesDir(), r.image_path);
    }


    /**
     * load an image from a file stream and create a database entry for it
     */
    public LocalImageEntry storeImage(
            IDirectoryProvider provider,
            InputStream inputStream,
            Long workspace_id,
            Class<? extends BaseRepCloudModel> model,
            SharedResourceId id,
            String purpose,
            boolean has_remote_copy)
    throws IOException
    {
        // Called before any directory or file is created, so a failure here leaves nothing on
        // disk.
        id.checkForId();

        // mk storage directory
        File imageDir = new File(LocalEnvironment.getImageDirectory(provider, workspace_id));
        //noinspection ResultOfMethodCallIgnored
        imageDir.mkdirs();

        // get next available file
        String imageName = "img" + DateUtils2.timestampNow();
        File nextFile = FileUtils.nextAvailableFile(new File(imageDir, imageName));

        // copy the image
        FileCopyUtils.copyToFile(inputStream, nextFile);

        // correct the image orientation. This should rotate the actual image so that it's fixed
        ImageRotator.correctOrientation(nextFile.getPath());

        // read correct image size & 'extra' info from file
        ImageSize size = ImageRotator.readImageSize(nextFile);

        // create new local image record
        LocalImageEntry toAdd = new LocalImageEntry();
        toAdd.resource_type = model;
        toAdd.resource_local_id = id.getLocalId();
        toAdd.resource_id = id.getRemoteId();
        toAdd.image_purpose = purpose;
        // getFile later joins this path onto provider.getFilesDir(), which is why the directory
        // here is built without the provider.
        toAdd.image_path = new File(LocalEnvironment.getImageDirectory(workspace_id), nextFile.getName()).getPath();
        toAdd.last_accessed_at = toAdd.created_at = new Date();
        toAdd.file_size = nextFile.length();
        toAdd.rotation = ImageRotator.readRotationDegrees(nextFile.getAbsolutePath());
        toAdd.image_width = size.getWidth();
        toAdd.image_height = size.getHeight();
        toAdd.safe_to_delete = true; // we just cached the image
        toAdd.has_remote_copy = false;
        toAdd.storage = LocalImageEntry.Storage.internal;
        // This assignment overrides the false set a few lines above; the caller's flag is what
        // gets stored.
        toAdd.has_remote_copy = has_remote_copy;

        // insert the new image record
        try {
            toAdd.id = insert(toAdd);
        } catch (SQLiteConstraintException e) {
            // A constraint failure means a record for this resource and purpose already exists.
            // The file just copied is deleted, and the existing record is returned
            // instead of the new one.
            Log.e("LocalImageDAO", String.format(
                    "storeLocalImage[DUPLICATE]: '%s' for  %s.%s [%d:%d]",
                    toAdd.image_path,
                    toAdd.resource_type.getSimpleName(),
                    toAdd.image_purpose,
                    id.getRemoteId(),
                    id.getLocalId()
            ));
            //noinspection ResultOfMethodCallIgnored
            nextFile.delete();
            return get(model, purpose, id.getRemoteId(), id.getLocalId()).blockingGet();
        }
        Log.i("LocalImageDAO", String.format(
                "storeLocalImage[SUCCESS]: '%s' for  %s.%s [%d:%d]",
                toAdd.image_path,
                toAdd.resource_type.getSimpleName(),
                toAdd.image_purpose,
                id.getRemoteId(),
                id.getLocalId()
        ));

        // The record is read back by its new id rather than returning toAdd.
        return get(toAdd.id).blockingGet();
    }


    /**
     * store a local image belonging to a model
     * @return the stored image record
     */
    public LocalImageEntry storeLocalImage(
            IDirectoryProvider provider,
            BaseRepCloudModel model,
            String image_purpose,
            InputStream stream)
    throws IOException {
        return storeImage(
                provider,
                stream,
                model.space_id,
                model.getClass(),
                SharedResourceId.from(model),
                image_purpose,
                false);
    }

    /**
     * Same as storeLocalImage, except the record is marked as having a remote copy. That makes it
     * eligible for emptyCache once it is safe_to_delete.
     */
    public LocalImageEntry storeRemoteImage(
            IDirectoryProvider provider,
            BaseRepCloudModel model,
            String image_purpose,
            InputStream stream)
    throws IOException {
        return storeImage(
            provider,
            stream,
            model.space_id,
            model.getClass(),
            SharedResourceId.from(model),
            image_purpose,
            true);
    }

    /**
     * updates image records belonging to a resource that was created remotely
     * @param model the model the image is bound to
     */
    public int updateRemoteId(BaseRepCloudModel model, String image_purpose) {
        return updateRemoteId(
            model.getClass(),
            image_purpose,
            model.getRemoteId(),
            model.getLocalId()
        );
    }

    // ------------------------------------------------------------
    // overriddable methods
    // ------------------------------------------------------------

    public abstract Maybe<LocalImageEntry> get(long image_id);

    public abstract void delete(LocalImageEntry localImageRecord);

    public abstract Maybe<LocalImageEntry> get(
        Class<? extends BaseRepCloudModel> resource_type,
        String image_purpose,
        Long resource_id,
        Long resource_local_id
    );

    public abstract Maybe<List<LocalImageEntry>> index();

    public abstract Maybe<List<LocalImageEntry>> index(
        Class<? extends BaseRepCloudModel> resource_type,
        Long resource_id,
        Long resource_local_id
    );

    public abstract Maybe<Long> calculateTotalCacheUsed();

    public abstract Maybe<List<LocalImageEntry>> getPerishableImages();

    public abstract int updateRemoteId(
        Class<? extends BaseRepCloudModel> resource_type,
        String image_purpose,
        Long resource_id,
        Long resource_local_id
    );

    public abstract long insert(LocalImageEntry entry);

    public abstract int update(LocalImageEntry entry);
}
