/*
 * Declares the operations on Session records handled as folders: lookup by id, uuid or name,
 * saving, touching, deleting and counting, plus the folder's file, directory and thumbnail
 * locations.
 */
package app.imagestore;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import data.model.Session;

public interface FolderStore {

    Session resolveFolder(Session folder);

    void deleteByIds(long ... ids);

    List<Session> findByName(String name);

    File getFolderFile(Session session);

    Session findById(long id);

    Session findByUuid(long uuid);

    File getFolderThumbnailFile(Session session);

    Session save(Session session);

    void touch(Session session);

    Session get(long id);

    int count();

    /**
     * Saves a session together with images given as two maps keyed by Integer, one of strings and
     * one of Uris; it may throw IOException.
     */
    Session saveWithImages(Session target, Map<Integer, String> selectedImagesIds, Map<Integer, Uri> uris) throws IOException;

    File getFolderDirectory(Session session);
}
