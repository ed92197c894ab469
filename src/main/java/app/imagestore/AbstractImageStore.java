/*
 * Base image store that keeps, for each Item, a rotated JPEG copy of the stored image plus a JSON
 * file with the transform that produced it. Subclasses supply where the original lives
 * (getImagePath) and where the copy goes (getImageFile). The JSON path is derived from the copy's
 * path. Saving a transform rewrites both files and touches the item's record through the
 * StoreProvider's media store. Cache checks and counts look at the source path.
 */
package app.imagestore;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.localapp.data.dso.EditableTransform;

import java.io.File;
import java.io.IOException;

import app.image.ImageRotator;
import app.util.JsonUtils;
import app.util.StringUtils;
import data.model.Item;
import data.model.Session;
import text.util.FileUtils;

public abstract class AbstractImageStore implements ImageStore {

    private final StoreProvider provider;

    public AbstractImageStore(StoreProvider provider) {
        this.provider = provider;
    }

    private boolean renderTransformed(Item item, EditableTransform transform) {
        // The copy is re-made from the original before each rotation, so rotations are applied to
        // the original, not to an earlier copy.
        if (copySource(item)) {
            ImageRotator.rotateFileInPlace(getImageFile(item).getAbsolutePath(),
                    4096, 4096, transform.rotation % 360);
            return true;
        }
        return false;
    }

    private String getTransformPath(Item item) {
        return getImageFile(item).getAbsolutePath() + ".json";
    }

    @Override
    public boolean saveTransform(Item item, EditableTransform transform) {
        // A null transform means reset: the rotated copy and its JSON are removed and the call
        // reports success.
        if (transform == null) {
            deleteTransform(item);
            return true;
        }
        try {
            // Its boolean result is ignored; only an IOException from writing the JSON makes
            // saveTransform return false.
            renderTransformed(item, transform);

            // persist also the transform
            FileUtils.writeFilePath(getTransformPath(item), JsonUtils.toJson(transform));
            provider.getMediaStore().touch(item);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public EditableTransform loadTransform(Item item) {
        EditableTransform transform;
        try {
            // A missing or unreadable file, or JSON that parses to null, yields a default
            // EditableTransform, so callers never get null.
            transform = JsonUtils.fromJsonString(FileUtils.readFile(getTransformPath(item)), EditableTransform.class);
            if (transform == null) {
                transform = new EditableTransform();
            }
        } catch (IOException e) {
            e.printStackTrace();
            transform = new EditableTransform();
        }
        return transform;
    }

    @Override
    public boolean isCached(Item item) {
        String path = getSourcePath(item);
        if (StringUtils.isBlankString(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    @Override
    public int getCacheState(Item item) {
        // Returns 0 when the rotated copy exists, otherwise the item's own rotation value.
        return getImageFile(item).exists() ? 0 : item.rotation;
    }

    @Override
    public int countMissingImages(Session session) {
        int missingImages = 0;
        for (int i = 0; i < session.items.length; i++) {
            Item item = session.items[i];
            // Only image-type items count; for example, 5 items with 3 images of which 1 source
            // file is absent gives 1.
            if (ReportItem.ItemType.isImage(item.itemType)) {
                missingImages += !isCached(item) ? 1 : 0;
            }
        }
        return missingImages;
    }

    @Override
    public boolean deleteCache(Item item) {
        // File.delete returns false when the file is absent, so the overall result is false if the
        // source was already gone. A missing thumbnail or transform counts as success.
        boolean result = new File(getSourcePath(item)).delete();
        File thumb = getThumbnailFile(item);
        boolean result2 = !thumb.exists() || thumb.delete();

        boolean result3 = deleteTransform(item);

        return result && result2 && result3;
    }

    public boolean copySource(Item item) {
        File dest = getImageFile(item);
        // An existing copy is removed first; if it cannot be removed, nothing is written.
        if (dest.exists() && !dest.delete()) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent == null || !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // Reads from getImagePath, not getSourcePath.
        boolean result = ImageRotator.saveAsJpeg(getImagePath(item), dest.getAbsolutePath());
        return result;
    }

    public abstract String getImagePath(Item item);

    public boolean deleteTransform(Item item) {
        File file = getImageFile(item);
        boolean result = !file.exists() || file.delete();

        File file2 = new File(getTransformPath(item));
        boolean result2 = !file2.exists() || file2.delete();
        // delete transformed file if existing
        return result && result2;
    }

    public abstract File getImageFile(Item item);
}
