/*
 * Maps report items to image files on disk for the legacy store. An edited image lives in a
 * "modified" subfolder of the owning session's folder and is named by item id. An original is
 * found from the item's file uri, rebased onto the current root directory. getImageUri and
 * getSourcePath prefer the edited file when it exists. importFromUri writes to whichever path
 * getSourcePath picks, corrects orientation and records the rotation. It then saves the item
 * through the repository's media store and notifies observers of the item's uri.
 */
package app.legacy;

import android.content.Context;
import android.net.Uri;

import com.meltalor.reportandrun.localapp.data.SessionListContract;

import java.io.File;
import java.io.IOException;

import app.image.ImageRotator;
import data.model.Item;
import data.model.Session;
import app.imagestore.AbstractImageStore;
import app.util.FileUtils;

public class ImageFileStore extends AbstractImageStore {

    final Context context;
    private final LegacyRepository repository;

    public ImageFileStore(LegacyRepository repository) {
        super(repository);
        this.context = repository.getContext();
        this.repository = repository;
    }

    @Override
    public Uri getImageUri(Item param) {
        File imageFile = getImageFile(param);
        if (imageFile != null && imageFile.exists()) {
            return Uri.fromFile(imageFile);
        } else {
            // Fall back to the item's image uri, rebased onto the current root directory.
            return Uri.parse(PathUtils.toRootFileUri(param.imageUri));
        }
    }

    @Override
    public File getThumbnailFile(Item item) {
        // The thumbnail sits in the session's folder directory; its name is the image key cut at
        // the first dot, plus "_mod.jpg", so "site_01.jpg" gives "site_01_mod.jpg" and "a.b.jpg"
        // gives "a_mod.jpg".
        Session session = repository.getFolderStore().get(item.owner.id);
        File dir = repository.getFolderStore().getFolderDirectory(session);
        String imageKey = getImageKey(item);
        String fileName;
        if (imageKey.indexOf('.') >= 0) {
            fileName = imageKey.substring(0, imageKey.indexOf("."));
        } else {
            fileName = imageKey;
        }
        return new File(dir, fileName + "_mod.jpg");
    }

    @Override
    public String toCachePath(String location) {
        // The cast relies on the repository's search index being a LocationStore, which
        // LegacyRepository supplies.
        LocationStore locationStore = (LocationStore) repository.getSearchIndex();
        String existingFolder = locationStore.findExistingFolder(location);
        if (existingFolder == null) {
            return null;
        } else {
            // The location image goes in the parent folder of an existing valid session for this
            // location, rebased onto the current root; null means no such folder was found.
            String newPath = PathUtils.toRootPath(existingFolder);
            return newPath + "/" + "location_image";
        }
    }

    @Override
    public String getCacheDirectory() {
        return context.getFilesDir() + "/company_logo.jpg";
    }

    @Override
    public String getSourcePath(Item item) {
        File imageFile = getImageFile(item);
        if (imageFile != null && imageFile.exists()) {
            return imageFile.getAbsolutePath();
        } else {
            return getImagePath(item);
        }
    }

    @Override
    public String getRootDirectory() {
        return context.getFilesDir() + "/company_footer_logo.jpg";
    }

    @Override
    public String getImageKey(Item item) {
        // The key is everything after the last slash, so "file:/x/y/img.jpg" gives "img.jpg"; a
        // uri with no slash is returned whole.
        return item.imageUri.substring(item.imageUri.lastIndexOf('/') + 1);
    }

    @Override
    public void importFromUri(Uri data, Item param) throws IOException {
        Context context = repository.getContext();
        // The target is the edited file if it exists, otherwise the original's path; parent
        // directories are created before the copy so the first import into a folder works.
        File modifiedFile = new File(getSourcePath(param));
        modifiedFile.getParentFile().mkdirs();
        FileUtils.copyUriToFile(context, data, modifiedFile.getAbsolutePath());
        ImageRotator.correctOrientation(modifiedFile.getAbsolutePath());
        // Rotation is read after correctOrientation, so the stored value describes the corrected
        // file.
        param.rotation = ImageRotator.readRotationDegrees(modifiedFile.getAbsolutePath());
        // The notification uses the id from the item returned by insert, not from param.
        Item i = repository.getMediaStore().insert(param);
        context.getContentResolver().notifyChange(
                SessionListContract.Items.itemUri(i.itemId),
                null);
    }

    @Override
    public File getImageFile(Item item) {
        Session session = repository.getFolderStore().get(item.owner.id);
        // Without an owning session no edited-file path can be built; callers then fall back to
        // the original image.
        if (session == null) {
            return null;
        }
        String modifiedDir = session.folder + "/modified";
        // The edited image name depends only on the item id, so item 42 in folder F maps to
        // F/modified/42.jpg.
        return new File(modifiedDir + "/" + item.itemId + ".jpg");
    }

    @Override
    public String getImagePath(Item item) {
        String uri = item.imageUri;
        // Everything up to the first colon is dropped, so "file:/sdcard/x.jpg" becomes
        // "/sdcard/x.jpg" before rebasing; with no colon, indexOf gives -1 and the whole string is
        // kept.
        uri = uri.substring(uri.indexOf(":") + 1);
        return PathUtils.toRootPath(uri);
    }
}
