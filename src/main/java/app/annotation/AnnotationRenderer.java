package app.annotation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;

import core.Annotation;
import core.AnnotationFactory;
import core.AnnotationHost;
import notes.NoteLabelProvider;
import overflow.OverflowIdProvider;
import overflow.OverflowNote;

/**
 * Draws an {@link AnnotationCollection} onto a bitmap or a canvas with the same shapes the editor
 * shows: circles, crosses, arrows, ticks, polygons and notes, overflow notes as their labels
 * ("Note-1", ...) from the {@link NoteLabelProvider}. Used for thumbnails, shared images and the
 * PDF.
 */
public final class AnnotationRenderer {
    private AnnotationRenderer() {
    }

    /**
     * @param bitmap the image; it is not changed
     * @param collection annotations in the bitmap's pixel coordinates
     * @return a copy of the bitmap with the annotations drawn on it
     */
    public static Bitmap drawAnnotations(Bitmap bitmap, AnnotationCollection collection, NoteLabelProvider labels) {
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        draw(new Canvas(out), collection, labels);
        return out;
    }

    /**
     * Turns the image clockwise by {@code rotation} degrees (a multiple of 90), then draws the
     * annotations scaled from the collection's size to the turned image's size.
     *
     * @return a new bitmap; the given one is not changed
     */
    public static Bitmap render(Bitmap bitmap, int rotation, AnnotationCollection collection, NoteLabelProvider labels) {
        Bitmap turned = bitmap;
        if (rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        if (collection.getAnnotationCount() == 0 || collection.width <= 0) {
            return turned == bitmap ? bitmap.copy(Bitmap.Config.ARGB_8888, true) : turned;
        }
        return drawAnnotations(turned, collection.resized(turned.getWidth(), turned.getHeight()), labels);
    }

    /**
     * Draws the annotations in the collection's coordinates onto the canvas.
     */
    public static void draw(Canvas canvas, AnnotationCollection collection, NoteLabelProvider labels) {
        Annotation.drawAll(canvas, new Shapes(labels, collection).shapes);
    }

    /**
     * The shapes of one collection. Stored overflow numbers are kept; a note that overflows without
     * a number gets the next free one.
     */
    private static final class Shapes implements AnnotationHost, OverflowIdProvider {
        final List<Annotation> shapes = new ArrayList<>();
        private final NoteLabelProvider labels;
        private int lastOrder;

        Shapes(NoteLabelProvider labels, AnnotationCollection collection) {
            // Without labels an overflow note shows its bare number.
            this.labels = labels != null ? labels : number -> number;
            for (Annotation2 data : collection.annotations) {
                if (data instanceof NoteAnnotation) {
                    lastOrder = Math.max(lastOrder, ((NoteAnnotation) data).overflowId);
                }
            }
            // Notes find their parent by position, so a data item without a shape keeps its place.
            for (Annotation2 data : collection.annotations) {
                shapes.add(AnnotationFactory.DEFAULT.create(this, data));
            }
            shapes.removeIf(a -> a == null);
        }

        @Override
        public Annotation findByRemoteId(Long id) {
            for (Annotation a : shapes) {
                if (a != null && id != null && id.equals(a.getRemoteId())) {
                    return a;
                }
            }
            return null;
        }

        @Override
        public int indexOf(Annotation annotation) {
            return shapes.indexOf(annotation);
        }

        @Override
        public Annotation getAt(int index) {
            return index >= 0 && index < shapes.size() ? shapes.get(index) : null;
        }

        @Override
        public float getTextSize(NoteAnnotation note) {
            return (float) note.fontSize;
        }

        @Override
        public NoteLabelProvider getOverflowFormatter() {
            return labels;
        }

        @Override
        public OverflowIdProvider getOverflowIdProvider() {
            return this;
        }

        @Override
        public void allocate(OverflowNote note) {
            note.setOrder(++lastOrder);
        }

        @Override
        public void register(OverflowNote note, int order) {
            note.setOrder(order);
        }

        @Override
        public void release(OverflowNote note) {
            note.setOrder(-1);
        }
    }
}
