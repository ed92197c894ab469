/*
 * Draws a report image's stored annotations onto its Glide thumbnail. transform reads the image's
 * annotations from the local database, scales them to the requested output width, and renders them
 * with the note labels loaded for the image's space. updateDiskCacheKey, equals and hashCode let
 * Glide tell results apart, so a thumbnail is rendered again when the image or the global export
 * status changes. Both the annotation query and the label load call blockingGet, so transform
 * holds its calling thread until each finishes.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_items;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.meltalor.annotations.data.MissingJSONFactory;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.converters.AnnotationConverters;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.BaseRepCloudModelHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.local.AnnotationDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Annotation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import com.bumptech.glide.util.Util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import org.json.JSONException;

import app.annotation.AnnotationDataLoader;

import app.labels.NoteLabelAdapter;

import app.annotation.AnnotationRenderer;

import notes.NoteLabelProvider;

public class AnnotatedThumbnailTransformation extends BitmapTransformation {
    /**
     * Fixed identifier fed first into the disk cache key, so the keys this transformation makes
     * cannot match keys built from the same image data by another transformation.
     */
    private static final byte[] ID_BYTES = "com.meltalor.reportandrun.transformations.AnnotatedThumbnailTransformation".getBytes(Charset.forName("UTF-8"));
    private final Context context;
    private final ReportImage image;

    public AnnotatedThumbnailTransformation(Context context, ReportImage image){
        this.context = context;
        this.image = image;
    }


    /**
     * Loads the labels for the image's space_id through the shared repository; blockingGet returns
     * the value or rethrows the load's error.
     */
    private NoteLabelProvider getSpace(){
        SharedRepository sharedRepository = RepCloudAccount.getCurrent().getSharedRepository();
        return NoteLabelAdapter.loadRemoteLabels(context, sharedRepository, image.space_id).blockingGet();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key mixes four parts in a fixed order: the identifier, the image's local_id, the
        // time of the last global export invalidation and the image's updated-at time. A change to
        // either time gives a new key, so Glide renders again instead of reusing an annotated
        // thumbnail cached before the change.
        long exportedTime = RepCloudAccount.getCurrent().getSharedRepository().getGlobalExportDataStatus().lastInvalidation().getTime();
        messageDigest.update(ID_BYTES);
        messageDigest.update(Long.valueOf(image.local_id).toString().getBytes());
        messageDigest.update(String.valueOf(exportedTime).getBytes());
        messageDigest.update(BaseRepCloudModelHelpers.updatedAt(image).toString().getBytes());

    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        try {
            // The annotations are looked up by both the image's id and its local_id.
            AnnotationDAO annotationDAO = RepCloudAccount.getCurrent().getSharedRepository().getLocalDatabase().getAnnotationDAO();
            List<Annotation> annotations = annotationDAO.indexWithinReportImage(image.id, image.local_id).blockingGet();
            // Passing outWidth to buildScaledCollection scales the annotation coordinates to the
            // width Glide asked for before they are drawn on the bitmap.
            return AnnotationRenderer.drawAnnotations(bitmap, AnnotationDataLoader.buildScaledCollection(outWidth, AnnotationConverters.toAnnotationsJSON(annotations)), getSpace());
        } catch (MissingJSONFactory | JSONException e) {
            // fall back to the unannotated bitmap
        }

        // Reached only when the annotation JSON cannot be built (MissingJSONFactory or
        // JSONException); the input bitmap is returned unannotated. Any other exception propagates
        // to Glide.
        return bitmap;
    }

    @Override
    public boolean equals(Object other) {
        // Equal only to another instance whose image has an equal SharedResourceId and the same
        // updated-at time in milliseconds; null or any other type gives false.
        if(other instanceof AnnotatedThumbnailTransformation){
            AnnotatedThumbnailTransformation that = (AnnotatedThumbnailTransformation) other;
            SharedResourceId resource_id = image.getSharedResourceId();
            SharedResourceId that_resource_id = that.image.getSharedResourceId();

            if(resource_id.equals(that_resource_id)){
                long updated_at = BaseRepCloudModelHelpers.updatedAt(image).getTime();
                long that_updated_at = BaseRepCloudModelHelpers.updatedAt(that.image).getTime();

                return that_updated_at == updated_at;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Combines a fixed seed with the hash of the image's local_id.
        return Util.hashCode(1966563414, Long.hashCode(image.local_id));
    }
}
