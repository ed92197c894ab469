package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Finds the MediaStore entry of an image file that is already registered.
 */
public final class MediaStoreLookup {

    private MediaStoreLookup() {
    }

    /**
     * The content Uri of the external image whose file is at path, or null when MediaStore has
     * none (or cannot be asked).
     */
    public static Uri findImageUri(ContentResolver resolver, String path) {
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
