/*
 * Turns a bitmap into a new one by passing it to AnnotationRenderer.render, together with the
 * fixed radius, annotation collection and label provider given at construction. apply works on raw
 * Android bitmaps. filter adapts it to JpegImage by unwrapping a WrappedBitmap, running apply and
 * wrapping the result again.
 */
package app.layout;

import android.graphics.Bitmap;

import app.bitmap.WrappedBitmap;

import images.ScalableImageSource;
import images.ImageSource;
import app.image.JpegImage;

import app.annotation.AnnotationRenderer;
import notes.NoteLabelProvider;

import app.annotation.AnnotationCollection;
import app.annotation.NoteAnnotation;


public class BlurFilter implements ImageSource, ScalableImageSource, LayoutBitmapFilter {
    /**
     * Holds the last value passed to setMaxRadius and stays -1 until that is called.
     */
    public float maxRadius = -1;
    private final int radius;
    private final AnnotationCollection annotations;
    private final NoteLabelProvider metrics;

    public BlurFilter(int radius, AnnotationCollection annotations, NoteLabelProvider metrics) {
        this.radius = radius;
        this.annotations = annotations;
        this.metrics = metrics;
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        return AnnotationRenderer.render(bitmap, radius, annotations, metrics);
    }

    @Override
    public JpegImage filter(JpegImage drawable) {
        // Only a WrappedBitmap exposes a bitmap this class can reach, so any other JpegImage is
        // rejected with both class names in the message.
        if (drawable instanceof WrappedBitmap) {
            return new WrappedBitmap(apply(((WrappedBitmap) drawable).getBitmap()));
        } else {
            throw new IllegalArgumentException(String.format("bitmap must be of type %s not %s",
                    WrappedBitmap.class.getName(), drawable.getClass().getName()));
        }
    }

    @Override
    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }
}
