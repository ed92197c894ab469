package com.meltalor.reportandrun.localapp.activities.report_item;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import app.annotation.AnnotationCollection;
import data.model.Item;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import app.annotation.AnnotationRenderer;
import app.util.StringUtils;
import notes.NoteLabelProvider;

/**
 * Glide transformation for producing thumbnail images.  Handles cropping of images to
 * thumbnails as well as compositing in annotations.
 */
class AnnotatedThumbnailTransformation extends BitmapTransformation {

    /**
     * Fixed prefix that keeps this transformation's disk cache keys apart from others that hash
     * the same fields.
     */
    private static final byte[] cacheKeyBytes =
            "com.meltalor.reportandrun.transformations.AnnotatedThumbnailTransformation".getBytes();
    private final NoteLabelProvider versionProvider;
    private final Item source;

    /**
     * Construct an annotated transformation object.
     * @param item The item pointing to the image
     * @param versionProvider Provides the version string used in the cache key and when
     *                        drawing the annotations.
     */
    public AnnotatedThumbnailTransformation(Item item, NoteLabelProvider versionProvider) {

        this.source = item;

        this.versionProvider = versionProvider;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Hash the identity-related state of the item together with the version string
        messageDigest.update(cacheKeyBytes);
        // A change to the image, modification time, annotations or version gives a new key, so an
        // outdated thumbnail is not served from the disk cache.
        messageDigest.update(source.imageUri.getBytes());
        messageDigest.update(source.modified.toString().getBytes());
        if (source.annotations != null) {
            messageDigest.update(source.annotations.toString().getBytes());
        }
        // The same version string must be used here, in equals and in hashCode.
        messageDigest.update(versionProvider.noteLabel("1").getBytes());
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        //Crop the bitmap
        Bitmap bitmap = Bitmap.createBitmap(toTransform, (toTransform.getWidth() - outWidth)/2, (toTransform.getHeight() - outHeight)/2, outWidth, outHeight);
        //Scale the mask and draw it to the cropped bitmap
        double w = source.annotations.width;
        double h = source.annotations.height;
        double aspect = w / h;
        // Keeps the annotation aspect and matches the shorter side to the output. Examples:
        // 300x600 (aspect 0.5) into 200x200 gives 200x400; 600x300 (aspect 2) gives 400x200.
        AnnotationCollection resized = aspect < 1.0 ?
                source.annotations.resized(outWidth, (int)(outWidth / aspect)) :
                source.annotations.resized((int)(outHeight * aspect), outHeight);
        return AnnotationRenderer.drawAnnotations(bitmap, resized,
                versionProvider);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AnnotatedThumbnailTransformation)) return false;

        // compare
        AnnotatedThumbnailTransformation other = (AnnotatedThumbnailTransformation) o;
        // itemId is compared here but not hashed. Objects that are equal still share a hash code,
        // because hashCode uses only fields compared here.
        return source.itemId == other.source.itemId
                && source.modified.equals(other.source.modified)
                && StringUtils.equalsNullSafe(
                        source.annotations.toString(),
                        other.source.annotations.toString())
                && StringUtils.equalsNullSafe(source.imageUri, other.source.imageUri)
                && StringUtils.equalsNullSafe(versionProvider.noteLabel("1"),
                        other.versionProvider.noteLabel("1"));
    }

    @Override
    public int hashCode() {
        return (source.annotations.toString()
                + versionProvider.noteLabel("1")
                + source.imageUri)
                .hashCode();
    }
}
