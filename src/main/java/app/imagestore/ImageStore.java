/*
 * Declares the per-Item image operations that AbstractImageStore partly implements: thumbnail,
 * transform persistence, cache state and paths, and import from a Uri. It extends UriProvider so
 * every image store can also supply an Item's image Uri.
 */
package app.imagestore;

import android.net.Uri;

import com.meltalor.reportandrun.localapp.data.dso.EditableTransform;

import java.io.File;
import java.io.IOException;

import data.model.Item;
import data.model.Session;

public interface ImageStore extends UriProvider {

    File getThumbnailFile(Item item);

    boolean saveTransform(Item item, EditableTransform transform);

    EditableTransform loadTransform(Item item);

    String toCachePath(String path);

    String getCacheDirectory();

    boolean isCached(Item item);

    /**
     * In AbstractImageStore this returns 0 when the transformed copy exists, otherwise the item's
     * rotation.
     */
    int getCacheState(Item item);

    /**
     * AbstractImageStore uses this path for isCached, countMissingImages and deleteCache.
     */
    String getSourcePath(Item item);

    /**
     * The stored (original) image of the item, whether or not a transformed copy exists.
     */
    String getImagePath(Item item);

    String getRootDirectory();

    int countMissingImages(Session session);

    boolean deleteCache(Item item);

    String getImageKey(Item item);

    void importFromUri(Uri uri, Item item) throws IOException;
}
