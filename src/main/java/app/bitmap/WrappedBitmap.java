/*
 * Wraps a decoded bitmap as a JpegImage: sizes come from the bitmap, and writeTo flattens it onto
 * white and compresses it at the set quality, 90 by default.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.image.JpegImage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Decoded pixels that are JPEG-encoded when written. Transparent areas become white.
 */
public class WrappedBitmap implements JpegImage {
    private final Bitmap bitmap;
    private int quality;

    public WrappedBitmap(Bitmap bitmap) {
        this(bitmap, 90);
    }

    public WrappedBitmap(Bitmap bitmap, int quality) {
        this.bitmap = bitmap;
        this.quality = quality;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void writeTo(byte[] data, OutputStream out) throws IOException {
        // JPEG stores no alpha, so the pixels are drawn over a white-filled copy; the wrapped
        // bitmap is not changed.
        Bitmap opaque = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        opaque.eraseColor(0xffffffff);
        new Canvas(opaque).drawBitmap(bitmap, 0, 0, null);
        opaque.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Only the temporary copy is recycled, so the wrapped bitmap can be written again.
        opaque.recycle();
        out.flush();
    }
}
