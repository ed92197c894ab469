/*
 * Helpers for decoding images from content Uris at a reduced size and for reading media-store
 * metadata. calculateInSampleSize is the shared sizing rule: the Uri decoders here and the file
 * decoders in ImageRotator run a bounds-only pass, feed the size to it, then decode again with the
 * chosen sample rate. The metadata helpers query the ContentResolver and close the cursors they
 * open; removeStaleMediaEntries also deletes media-store rows whose files are gone and then starts
 * a media scan.
 */
package app.image;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Various image related methods
 */
public class ImageUtils {

    /**
     * Calculate the subsample rate for
     *
     * @param imageWidth  the source image width in pixels
     * @param imageHeight the source image height in pixels
     * @param reqWidth    the required target width in pixels. Use -1 to use only height
     * @param reqHeight   the required target height in pixels. Use -1 to use only width
     * @return a subsampling scale factor
     */
    public static int calculateInSampleSize(
            int imageWidth, int imageHeight, int reqWidth, int reqHeight) {
        // Raw height and width of image
        if (imageWidth < 0 || imageHeight < 0) {
            // we don't know the dimensions, so don't subsample.
            return 1;
        }
        // With both sides -1 there is no target, so no subsampling.
        if (reqWidth < 0 && reqHeight < 0) {
            return 1;
        }
        int inSampleSize = 1;
        // A -1 side always passes its half of the loop test, so only the other side limits the
        // result.
        if (imageHeight > reqHeight || imageWidth > reqWidth) {

            final int halfHeight = imageHeight / 2;
            final int halfWidth = imageWidth / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                // Doubling stops once either half falls below its request. Example: 4000x3000
                // against 1000x1000 gives halves 2000 and 1500; at 1 both pass so it becomes 2, at
                // 2 the height half 750 fails, so 2 is returned and the decode is 2000x1500.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * For a Uri, any rotation other than 0 or 180 samples the stored height against cacheSize,
     * otherwise the width, then scaleBitmap resizes the result; no rotation is applied.
     */
    public static Bitmap loadCorrectedBitmap(ContentResolver resolver, Uri imageUri, int cacheSize, int rotation) throws FileNotFoundException {
        boolean rotate = !(rotation == 0 || rotation == 180);
        int reqWidth = rotate ? -1 : cacheSize;
        int reqHeight = rotate ? cacheSize : -1;
        Bitmap bitmap = decodeSampledBitmap(resolver, imageUri, reqWidth, reqHeight);
        if (bitmap == null) {
            return null;
        }
        return ImageRotator.scaleBitmap(bitmap, cacheSize);
    }

    public static Bitmap decodeSampledBitmap(ContentResolver resolver, Uri imageUri, int reqWidth, int reqHeight) throws FileNotFoundException {
        // First decode with inJustDecodeBounds = true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // openInputStream throws FileNotFoundException when the Uri cannot be opened, and it
        // propagates to the caller.
        InputStream boundsStream = resolver.openInputStream(imageUri);
        try {
            BitmapFactory.decodeStream(boundsStream, null, options);
        } finally {
            closeQuietly(boundsStream);
        }

        // Calculate inSampleSize
        options.inSampleSize = ImageUtils.calculateInSampleSize(
                options.outWidth, options.outHeight, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // A second stream is opened because the bounds pass has already read through the first.
        InputStream decodeStream = resolver.openInputStream(imageUri);
        try {
            // Null is returned if the data is not a decodable image.
            return BitmapFactory.decodeStream(decodeStream, null, options);
        } finally {
            closeQuietly(decodeStream);
        }
    }

    private static void closeQuietly(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }

    public static int getImageOrientation(Context context, Uri imageUri) {
        // Before Android Q this reports 0 without querying.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return 0;
        }
        ContentResolver cr = context.getContentResolver();
        // Only the ORIENTATION column is read; a provider without it, or with no row for the Uri,
        // gives 0.
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = cr.query(imageUri, columns, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex(columns[1]);
            if (idx < 0) {
                cursor.close();
                return 0;
            }
            int orientation = cursor.getInt(idx);
            cursor.close();
            return orientation;
        }
        if (cursor != null) {
            cursor.close();
        }
        return 0;
    }

    /**
     * Returns the text after the first slash of the Uri's MIME type, so image/png gives png; a
     * missing type, no slash, or a slash at position 0 gives null.
     */
    public static String getMimeSubtype(Context context, Uri imageUri) {
        ContentResolver cr = context.getContentResolver();
        String[] columns = {MediaStore.MediaColumns.MIME_TYPE};
        Cursor cursor = cr.query(imageUri, columns, null, null, null);
        String result = null;
        if (cursor == null) {
            return result;
        }
        if (cursor.moveToFirst()) {
            int idx = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
            if (idx >= 0) {
                String mimeType = cursor.getString(idx);
                if (mimeType != null) {
                    int pos = mimeType.indexOf("/");
                    if (pos > 0) {
                        result = mimeType.substring(pos + 1);
                    }
                }
            }
        }
        cursor.close();
        return result;
    }

    /**
     * defaultExt is used only when no subtype could be read.
     */
    public static String getFileExtension(Context context, Uri imageUri, String defaultExt) {
        String result = getMimeSubtype(context, imageUri);
        if (result == null) {
            result = defaultExt;
        }
        return result;
    }

    /**
     * Deletes media-store image rows under folderPath whose files no longer exist, then asks the
     * media scanner to scan mediaPaths; returns how many rows were deleted.
     */
    public static int removeStaleMediaEntries(Context context, String folderPath, String[] mediaPaths) {
        int count = 0;
        ContentResolver cr = context.getContentResolver();
        // Matches DATA paths that start with folderPath followed by a slash, so files in
        // subfolders match too.
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media._ID,
                },
                MediaStore.Images.Media.DATA + " LIKE ?",
                new String[]{folderPath + "/%"},
                null, null);
        while (cursor.moveToNext()) {
            // The row's _ID in column 1 builds the Uri used for the open check and the delete.
            Uri imageUri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    cursor.getInt(1));
            try {
                if (!imageUri.getScheme().equals("content") && !imageUri.getScheme().equals("file")) {
                    // what's this thing anyway ?
                    continue;
                }
                File f = new File(cursor.getString(0));
                // A file still present on disk keeps its row.
                if (f.exists()) {
                    // image file exists. Ignore.
                    continue;
                }
                // Opening the Uri is the last check: only a FileNotFoundException counts as stale
                // and leads to deletion, while other IO errors leave the row.
                InputStream inputStream = cr.openInputStream(imageUri);
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (FileNotFoundException ex) {
                // ah the file no longer exists ?
                Log.i("ImageUtils", "updateFolderOnMediaStore - delete: "+cursor.getString(0));
                cr.delete(imageUri, null, null);
                count++;
            } catch (IOException ignored) {
            }
        }
        cursor.close();

        // the following will run in background and has no way to notify when complete
        Context appContext = context.getApplicationContext();
        // The scan is asynchronous with no callback, so the returned count covers deletions only.
        MediaScannerConnection.scanFile(appContext, mediaPaths, null, null);
        return count;
    }
}
