/*
 * Gives access to the five stores; AbstractImageStore uses getMediaStore to touch items.
 */
package app.imagestore;

public interface StoreProvider {

    MediaRecordStore getMediaStore();

    IndexSource getIndexSource();

    FolderStore getFolderStore();

    SearchIndexStore getSearchIndex();

    ImageStore getImageStore();
}
