/*
 * Turns a drawable resource into bytes by dispatching on its runtime type to one of two injected
 * transcoders. Bitmap drawables go to the bitmap transcoder, GIF drawables go to the GIF
 * transcoder, and any other drawable makes transcode return null.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.options.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;

/**
 * An {@link app.transcode.ResourceTranscoder} that transcodes the following types:
 * {@link Bitmap}s to byte arrays using the given bitmap {@link ResourceTranscoder} and
 * {@link GifDrawable}s to byte arrays using the given gif {@link ResourceTranscoder}.
 * Other drawables are not transcoded.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    private final BitmapPool bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(BitmapPool bitmapPool, ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
                                   ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @SuppressWarnings("unchecked")
    private static Resource<GifDrawable> castToGif(Resource<Drawable> toTranscode) {
        // Java rejects a direct cast from Resource<Drawable> to Resource<GifDrawable>, so the cast
        // goes through a wildcard; it is called only after instanceof has shown the drawable is a
        // GifDrawable.
        return (Resource<GifDrawable>) (Resource<?>) toTranscode;
    }

    @Override
    public Resource<byte[]> transcode(Resource<Drawable> toTranscode, Options options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // The bitmap is taken from the drawable and wrapped in a new BitmapResource tied to
            // the pool, so any recycle by the bitmap transcoder goes through that pool; the
            // drawable resource itself is not recycled here.
            return bitmapTranscoder.transcode(BitmapResource.obtain(
                    ((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            return gifTranscoder.transcode(castToGif(toTranscode), options);
        }

        return null;
    }
}
