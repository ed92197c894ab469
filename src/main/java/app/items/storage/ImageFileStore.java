/*
 * Maps report items to image files under the environment's storage root and imports pictures into
 * it. importFromUri copies a content URI to reports/<session id>/images/<item id>.<ext>, corrects
 * the image's orientation, and records the relative path and rotation in the item row.
 * copyImageToReport copies an existing file into the same layout. Lookups prefer the file
 * getImageFile names in the folder store's images folder when it exists, and otherwise resolve the
 * stored photo_uri against the root. Location images go under location_images with a file name
 * derived from the location string.
 */
package app.items.storage;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import app.imagestore.AbstractImageStore;
import app.image.ImageRotator;
import app.image.ImageUtils;
import app.util.FileCopyUtils;
import app.util.FileUtils;
import app.util.StringUtils;

import com.meltalor.reportandrun.localapp.data.SessionListContract;

import data.model.Item;
import data.model.Session;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Locale;

public class ImageFileStore extends AbstractImageStore {

    final AppEnvironment environment;
    final Context context;


    public ImageFileStore(AppEnvironment environment) {
        super(environment);

        this.environment = environment;
        this.context = environment.getContext();
    }

    @Override
    public String getImagePath(Item item) {
        return resolvePath(item.imageUri);
    }

    @Override
    public File getThumbnailFile(Item item) {
        // Reloads the owner session by id from the folder store, since an item built by fromCursor
        // carries only the session id. The file is named <item id>_mod.jpg inside the report
        // folder, so item 12 gives 12_mod.jpg.
        long sessionId = item.owner.id;
        Session session = environment.getFolderStore().get(sessionId);
        File folder = environment.getFolderStore().getReportFolder(session);
        File file = new File(folder, item.itemId + "_mod.jpg");
        return file;
    }

    @Override
    public File getImageFile(Item item) {
        // The cast requires the environment's folder store to be a ReportFolderProvider. The file
        // name is always <id>.jpg, with digits formatted under Locale.ENGLISH.
        ReportFolderProvider folderProvider = (ReportFolderProvider) environment.getFolderStore();
        File folder = folderProvider.getImagesFolder(item.owner);
        File file = new File(folder, String.format(Locale.ENGLISH, "%d.jpg", item.itemId));
        return file;
    }

    @Override
    public Uri getImageUri(Item item) {
        // if the image file exists in the new location, use that file
        File target = getImageFile(item);
        if (target.exists()) {
            return Uri.fromFile(target);
        }

        // otherwise use the source path of the image
        File source = new File(getSourcePath(item));
        return Uri.fromFile(source);
    }

    @Override
    public String getImageKey(Item item) {
        // The key is just the file name of whichever path getSourcePath chooses, for example
        // 12.jpg.
        return new File(getSourcePath(item)).getName();
    }

    @Override
    public void importFromUri(Uri sourceUri, Item run) throws IOException {
        // getExtension receives the URI path and, as its fallback, the extension ImageUtils finds
        // for the URI, which defaults to jpg.
        String extension = StringUtils.getExtension(sourceUri.getPath(), ImageUtils.getFileExtension(context, sourceUri, "jpg"));
        // Locale.US keeps the digits ASCII. Session 5, item 12 and extension png give
        // /reports/5/images/12.png, which is stored relative to the root.
        String relativePath = String.format(Locale.US, "/reports/%d/images/%d.%s", run.owner.id, run.itemId, extension);

        File rootDirectory = environment.getStorageRoot();
        File destFile = new File(rootDirectory, relativePath);

        File destParent = destFile.getParentFile();
        // If the parent folder is missing and mkdirs cannot create it, an IOException is thrown
        // before any stream is opened.
        if (destParent == null || (!destParent.exists() && !destParent.mkdirs())) {
            throw new IOException("could not create directories");
        }
        InputStream resource = context.getContentResolver().openInputStream(sourceUri);
        if (resource == null) {
            throw new FileNotFoundException();
        }
        FileCopyUtils.copyToFile(resource, destFile);

        // Orientation is corrected on the copied file before its rotation is read back, so the
        // stored rotation reflects the corrected file.
        ImageRotator.correctOrientation(destFile.getAbsolutePath());

        ContentValues values = new ContentValues();
        values.put("photo_uri", relativePath);
        values.put("rotation", ImageRotator.readRotationDegrees(destFile.getAbsolutePath()));
        Uri itemUri = SessionListContract.Items.itemUri(run.itemId);
        // The item row is updated directly here, so callers must re-read the item to see the new
        // photo_uri and rotation; createItem does this with get.
        context.getContentResolver().update(itemUri, values, null, null);
    }

    @Override
    public boolean deleteCache(Item item) {
        boolean success = super.deleteCache(item);
        // After the superclass removes the item's cache, empty folders under the storage root are
        // pruned.
        FileUtils.deleteEmptyFoldersRecursive(environment.getStorageRoot().getAbsolutePath());
        return success;
    }

    protected String resolvePath(String imageUri) {
        File rootDirectory = environment.getStorageRoot();
        // File(parent, child) joins the two even when the child starts with a slash, so
        // /reports/5/images/12.jpg resolves inside the root.
        return new File(rootDirectory, imageUri).getAbsolutePath();
    }

    @Override
    public String toCachePath(String logoName) {
        File imageRoot = environment.getStorageRoot();
        // The name's bytes are read as a positive BigInteger and written in base 36, giving a file
        // name of digits and lowercase letters. StringUtils.truncate is then applied with a limit
        // of 100.
        byte[] bytes = logoName.getBytes();
        logoName = StringUtils.truncate(new BigInteger(1, bytes).toString(36), 100, "");
        return new File(imageRoot, "/location_images/"+logoName+".jpg").getAbsolutePath();
    }

    @Override
    public String getRootDirectory() {
        return context.getFilesDir()+"/company_footer_logo.jpg";
    }

    @Override
    public String getSourcePath(Item item) {
        File imageFile = getImageFile(item);
        if (imageFile.exists()) {
            return imageFile.getAbsolutePath();
        } else {
            return getImagePath(item);
        }
    }

    @Override
    public String getCacheDirectory() {
        return context.getFilesDir()+"/company_logo.jpg";
    }

    /**
     * Returns the relative path on success, and null when the folder cannot be created or the copy
     * fails. The copy keeps the source file's last-modified time. ImageMigration stores the
     * returned path in photo_uri.
     */
    public String copyImageToReport(Item item, String sourcePath) {
        String extension = StringUtils.getExtension(sourcePath, "jpeg");
        String relativePath = String.format(Locale.US, "/reports/%d/images/%d.%s", item.owner.id, item.itemId, extension);

        File rootDirectory = environment.getStorageRoot();
        File newImagePath = new File(rootDirectory, relativePath);

        File sourceDirectory = newImagePath.getParentFile();
        if (sourceDirectory == null || (!sourceDirectory.exists() && !sourceDirectory.mkdirs())) {
            // no directory
            return null;
        }

        // copy file to destination path
        File sourceImageFile = new File(sourcePath);
        if (!FileCopyUtils.copyFile(sourceImageFile, newImagePath)) {
            // the file could not be copied
            return null;
        }
        newImagePath.setLastModified(sourceImageFile.lastModified());

        return relativePath;
    }

}
