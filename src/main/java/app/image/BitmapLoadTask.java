/*
 * Decodes an image from a content Uri on a background thread, downsampled toward a requested width
 * and height and then rotated by a fixed angle, and hands the result to a listener when done. The
 * listener is held weakly, so if it has been collected it simply misses the result; a null bitmap
 * is reported as a failure.
 */
package app.image;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

/**
 * Worker loading a sampled and rotated Bitmap from a content Uri.
 */
public class BitmapLoadTask extends AsyncTask<Integer, Void, Bitmap> {
    /**
     * Weak so a pending task does not keep its listener reachable.
     */
    private final WeakReference<LoadListener> listenerRef;
    private final ContentResolver resolver;
    private final Uri uri;
    private final int rotation;

    public BitmapLoadTask(ContentResolver resolver, Uri uri, int rotation, LoadListener listener) {
        this.resolver = resolver;
        this.uri = uri;
        this.rotation = rotation;
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected Bitmap doInBackground(Integer... sizes) {
        if (isCancelled()) {
            Log.i("BitmapWrk", "pre cancelled");
            return null;
        }
        // Callers must pass at least two values to execute: width first, then height.
        int reqWidth = sizes[0];
        int reqHeight = sizes[1];
        try {
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(resolver, uri, reqWidth, reqHeight);
            return ImageRotator.rotateBitmap(bitmap, rotation);
        } catch (FileNotFoundException ex) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        LoadListener listener = listenerRef.get();
        if (listener == null) {
            Log.i("BitmapWrk", "lost onImageLoaded");
            return;
        }
        if (isCancelled() || bitmap == null) {
            listener.onImageLoadFailed();
        } else {
            listener.onImageLoaded(bitmap);
        }
    }

    public interface LoadListener {
        void onImageLoaded(Bitmap bitmap);

        void onImageLoadFailed();

    }

}
