/*
 * Moves images from a legacy repository into the current storage layout in a single run.
 * doMigration first checks that sample legacy files can be copied into the external files
 * directory and, on Android O and later, that enough space can be reserved. It then copies
 * location images, followed by each cached item image into its report folder, collecting one
 * provider update per copied item. The updates are applied as one batch at the end. Any failed
 * step deletes every file recorded in copiedPaths and returns a failure carrying an error code.
 */
package app.items.storage;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.Build;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.util.Log;

import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.localapp.data.SessionListContract;


import app.imagestore.FolderStore;
import app.imagestore.ImageStore;
import app.imagestore.SearchIndexStore;

import app.legacy.LegacyRepository;
import app.legacy.LegacySessionStore;

import data.model.Item;
import data.model.Session;

import app.util.FileCopyUtils;
import app.util.FileUtils;
import app.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ImageMigration {

    /**
     * total and current are item counts. During the item loop, current counts down from total to
     * the number of items still to process.
     */
    public static class MigrationProgress {
        public final int total;
        public final int current;
        public final List<String> paths;
        public final String message;

        public MigrationProgress(int total, int current, List<String> paths, String message) {
            this.total = total;
            this.current = current;
            this.paths = paths;
            this.message = message;
        }
    }

    public interface MigrationProgressListener {

        void onProgress(MigrationProgress progress);

    }

    public static class MigrationResult {

        public final boolean ok;
        public final String errorCode;

        public MigrationResult(boolean ok, String errorCode) {
            this.ok = ok;
            this.errorCode = errorCode;
        }

        /**
         * A non-blank code is logged to the analytics tracker before the failed result is built;
         * success() carries a null code.
         */
        public static MigrationResult failure(String errorCode) {
            if (!StringUtils.isBlankString(errorCode)) {
                ReportAndRunApplication.analyticsTracker.logError(errorCode);
            }
            return new MigrationResult(false, errorCode);
        }

        public static MigrationResult success() {
            return new MigrationResult(true, null);
        }

    }

    private final AppEnvironment environment;
    private final LegacyRepository source;
    private final MigrationProgressListener callback;
    /**
     * Stays null until doMigration starts, and being non-null is what blocks a second run. It
     * holds the absolute path of each file copied so far so that a failure can delete them.
     */
    private List<String> copiedPaths;

    private static void ignoreProgress(MigrationProgress progress) {}

    public ImageMigration(AppEnvironment environment, LegacyRepository source, MigrationProgressListener listener) {
        this.environment = environment;
        this.source = source;
        // A null listener becomes a no-op, so callback is never null.
        this.callback = (listener == null) ? (progress) -> ignoreProgress(progress) : listener;
    }

    public MigrationResult doMigration() {
        if (copiedPaths != null)
            throw new IllegalStateException("cannot call doMigration more than once");

        copiedPaths = new ArrayList<>();

        // check that the files can be copied
        File file1 = findImageFile(this.source);
        // findImageFile returns the first cached legacy item image and findExistingFile the first
        // existing legacy location image. Either one can be null, and its write check is then
        // skipped.
        File file2 = findExistingFile(this.source);
        if ((file1 != null && !canWriteTo(this.environment, file1)) ||
                (file2 != null && !canWriteTo(this.environment, file2))) {
            return MigrationResult.failure("EIM-1FP");
        }

        // check free space
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && !hasEnoughSpace(this.environment)) {
            return MigrationResult.failure("EIM-2NS");
        }

        ContentResolver contentResolver = this.environment.getContext().getContentResolver();
        // These casts require the environment to hold an ImageFileStore and a ContentItemDao.
        ImageFileStore imageFileStore = (ImageFileStore) this.environment.getImageStore();
        ContentItemDao contentItemDao = (ContentItemDao) this.environment.getItemStore();
        SearchIndexStore searchIndexStore = this.environment.getSearchIndex();
        FolderStore folderStore = this.environment.getFolderStore();
        ImageStore imageStore = this.source.getImageStore();
        int itemsTotal = contentItemDao.countItems();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        // copy the location images; item images are copied below
        // if copying fails, delete what was copied and stop
        this.callback.onProgress(new MigrationProgress(itemsTotal, itemsTotal, Collections.emptyList(), null));
        if (!copyImages(this.environment, this.source)) {
            deleteCopiedFiles();
            return MigrationResult.failure("EIM-3LT");
        }

        // With 10 items, the loop below reports current as 9, 8 and so on down to 0, once per
        // visited item whether or not it was copied.
        int itemsLeft = itemsTotal;
        for (String indexItem : searchIndexStore.index()) {
            for (Session session : folderStore.findByName(indexItem)) {
                // Sessions whose folder passes isDirectChildOfBase are moved to their location
                // through the legacy folder store before their items are handled.
                if (LegacySessionStore.isDirectChildOfBase(session.folder)) {
                    String subDirectory = session.location;
                    ((LegacySessionStore) this.source.getFolderStore()).moveSessionLocation(session.id, subDirectory);
                }

                // findById reloads the session so that its items list is filled in.
                for (Item item : folderStore.findById(session.id).items) {

                    // copy the image and save its new path in the report item
                    if (ReportItem.ItemType.isImage(item.itemType) && imageStore.isCached(item)) {
                        String destinationPath = imageFileStore.copyImageToReport(item, imageStore.getSourcePath(item));
                        if (destinationPath == null) {
                            deleteCopiedFiles();
                            return MigrationResult.failure("EIM-4IC");
                        }
                        // The absolute path is recorded for deletion on failure, while the
                        // relative path goes into photo_uri.
                        this.copiedPaths.add(imageFileStore.resolvePath(destinationPath));
                        // withExpectedCount(1) makes the batch fail unless the update touches
                        // exactly one row, and that failure leads to the cleanup below.
                        operations.add(ContentProviderOperation.newUpdate(SessionListContract.Items.itemUri(item.itemId))
                                        .withValue("photo_uri", destinationPath)
                                        .withExpectedCount(1)
                                        .build()
                        );
                    }
                    itemsLeft--;

                    // notify progress indicators
                    this.callback.onProgress(new MigrationProgress(itemsTotal, itemsLeft, Collections.emptyList(), null));
                }
            }
        }

        // update items in the DB
        // if the update fails, the copied files are deleted
        try {
            // Database rows change only here, after every copy has succeeded, so a failure earlier
            // leaves the rows untouched.
            contentResolver.applyBatch("com.bowerbird.SessionListProvider", operations);
        } catch (OperationApplicationException | RemoteException e) {
            e.printStackTrace();
            deleteCopiedFiles();
            return MigrationResult.failure("EIM-5DB");
        }

        return MigrationResult.success();
    }

    /**
     * Deletes each recorded copy, then prunes empty folders under the external files directory.
     */
    void deleteCopiedFiles() {
        for (String path : this.copiedPaths) {
            new File(path).delete();
        }
        String absolutePath = this.environment.getContext().getExternalFilesDir(null).getAbsolutePath();
        FileUtils.deleteEmptyFoldersRecursive(absolutePath);
    }


    /**
     * Walks the legacy index names, their sessions and each reloaded session's items. It returns
     * the source file of the first cached image item, or null if there is none.
     */
    private static File findImageFile(LegacyRepository legacyRepository) {
        SearchIndexStore indexStore = legacyRepository.getSearchIndex();
        FolderStore folders = legacyRepository.getFolderStore();

        for (String name : indexStore.index()) {
            for (Session session : folders.findByName(name)) {
                session = folders.findById(session.id);
                for (Item item : session.items) {
                    if (ReportItem.ItemType.isImage(item.itemType) && legacyRepository.getImageStore().isCached(item)) {
                        String sourcePath = legacyRepository.getImageStore().getSourcePath(item);
                        return new File(sourcePath);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first legacy location image that exists on disk, skipping blank cache paths, or
     * null if none exists.
     */
    private static File findExistingFile(LegacyRepository legacyRepository) {
        for (String name : legacyRepository.getSearchIndex().index()) {
            String cachePath = legacyRepository.getImageStore().toCachePath(name);
            if (!StringUtils.isBlankString(cachePath) && new File(cachePath).exists()) {
                return new File(cachePath);
            }
        }
        return null;
    }

    /**
     * Iterates the current environment's index names, mapping each one to a legacy source path and
     * a new destination path. Blank paths and missing source files are skipped. A folder that
     * cannot be created or a copy that fails returns false at once, and each successful copy is
     * recorded for cleanup.
     */
    private boolean copyImages(AppEnvironment environment, LegacyRepository sourceRepo) {
        for (String name : environment.getSearchIndex().index()) {

            String sourcePath = sourceRepo.getImageStore().toCachePath(name);
            if (StringUtils.isBlankString(sourcePath)) {
                continue;
            }
            File sourceFile = new File(sourcePath);

            String destinationPath = environment.getImageStore().toCachePath(name);
            if (StringUtils.isBlankString(destinationPath)) {
                continue;
            }
            File destinationFile = new File(destinationPath);

            if (sourceFile.exists()) {
                File destinationDir = destinationFile.getParentFile();
                if (destinationDir == null
                        || (!destinationDir.exists() && !destinationDir.mkdirs())
                        || !FileCopyUtils.copyFile(sourceFile, destinationFile)) {
                    return false;
                }
                this.copiedPaths.add(destinationFile.getAbsolutePath());
            }
        }
        return true;
    }

    /**
     * Probes writability by copying the file to testFile in the external files directory. The
     * probe file is deleted before the copy to clear any leftover and again afterwards, and the
     * copy's result is returned.
     */
    private static boolean canWriteTo(AppEnvironment environment, File sourceFile) {
        File externalFilesDir = environment.getContext().getExternalFilesDir(null);
        File testFile = new File(externalFilesDir, "testFile");
        testFile.delete();
        boolean success = FileCopyUtils.copyFile(sourceFile, testFile);
        testFile.delete();
        return success;
    }

    /**
     * The required size is the size of the legacy root directory. When the allocatable bytes on
     * the external files volume cover it, for example 2 GB available against 500 MB required, that
     * amount is reserved and true is returned. A missing StorageManager, a missing directory, too
     * little space or an IOException all give false.
     */
    private static boolean hasEnoughSpace(AppEnvironment environment) {
        try {
            long required = text.util.FileUtils.sizeOf(new File(LegacyRepository.getRootDirectory()));

            StorageManager storageManager = environment.getContext().getSystemService(StorageManager.class);
            if (storageManager == null) {
                return false;
            }

            File externalFilesDir = environment.getContext().getExternalFilesDir(null);
            if (externalFilesDir == null) {
                return false;
            }

            UUID uuid = storageManager.getUuidForPath(externalFilesDir);
            long available = storageManager.getAllocatableBytes(uuid);

            Log.i("ImageMigration", String.format("testHasEnoughSpace: required=%d and available=%d", required, available));
            if (available >= required) {
                storageManager.allocateBytes(uuid, required);
                return true;
            }
        } catch (IOException ex) {}
        return false;
    }

}
