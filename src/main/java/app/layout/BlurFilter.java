package app.layout;

import android.graphics.Bitmap;

import app.bitmap.WrappedBitmap;

import images.ScalableImageSource;
import images.ImageSource;
import app.image.JpegImage;

import app.blur.BlurRenderer;
import app.blur.RadiusLimiter;

import app.annotation.AnnotationCollection;
import app.annotation.NoteAnnotation;

import app.metrics.PageMetrics;

public class BlurFilter implements ImageSource, ScalableImageSource, LayoutBitmapFilter {
    /**
     * Any value of zero or below means no cap; -1 is the default.
     */
    public float maxRadius = -1;
    private final int radius;
    private final AnnotationCollection annotations;
    private final PageMetrics metrics;

    public BlurFilter(int radius, AnnotationCollection annotations, PageMetrics metrics) {
        this.radius = radius;
        this.annotations = annotations;
        this.metrics = metrics;
    }

    @Override
    public Bitmap apply(Bitmap bitmap) {
        // A new limiter factory is built on each call, and maxRadius is read inside limit(). A
        // later setMaxRadius therefore affects the next render.
        return BlurRenderer.instance.render(bitmap, radius, annotations, metrics, new RadiusLimiter.Factory() {
            @Override
            public RadiusLimiter create(PageMetrics metrics, AnnotationCollection annotations) {
                return new RadiusLimiter(metrics, annotations) {
                    @Override
                    public float limit(NoteAnnotation note) {
                        float limit = super.limit(note);
                        // With maxRadius 8, a base limit of 12 becomes 8, while a base limit of 5
                        // stays 5.
                        return maxRadius > 0 ? Math.min(maxRadius, limit) : limit;
                    }
                };
            }
        });
    }

    @Override
    public JpegImage filter(JpegImage drawable) {
        // Only WrappedBitmap is accepted; any other JpegImage throws IllegalArgumentException
        // naming both classes.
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
