package core;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import app.annotation.Annotation2;
import app.drawing.shape.ShapeHandle;
import app.geometry.Point2;

/**
 * Base of the annotations shown on an image: it draws itself, offers handles to drag and turns
 * back into its {@link Annotation2} data. The data it was built from keeps its remote and local
 * ids.
 */
public abstract class Annotation {
    /**
     * Stroke paint set up from the data: its colour and thickness, round joins and caps.
     */
    protected Paint paint = new Paint();
    private final Annotation2 source;
    private AnnotationHost view;
    private boolean selected;

    protected Annotation(Annotation2 source) {
        this.source = source;
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(source.color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Notes store -1 as their thickness; they draw with their own paint.
        if (source.thickness >= 0) {
            paint.setStrokeWidth((float) source.thickness);
        }
    }

    /**
     * Draws the note connectors first, then every annotation in list order, so connectors never
     * cover a shape or a note.
     */
    public static void drawAll(Canvas canvas, List<? extends Annotation> annotations) {
        for (Annotation a : annotations) {
            a.drawConnector(canvas);
        }
        for (Annotation a : annotations) {
            a.draw(canvas);
        }
    }

    /**
     * Builds new data from the current state of the shape (without the ids).
     */
    protected abstract Annotation2 toAnnotation(AnnotationHost host);

    public abstract void draw(Canvas canvas);

    public abstract Point2 nearestPoint(float x, float y);

    /**
     * Adds the handles of this shape, each measured against the point (x, y).
     */
    public abstract void collectHandles(float x, float y, ArrayList<ShapeHandle> handles);

    /**
     * The data of the shape in its current state, with the remote and local ids of the data it
     * was built from.
     */
    public Annotation2 toAnnotationData(AnnotationHost host) {
        Annotation2 data = toAnnotation(host);
        data.remoteId = source.remoteId;
        data.localId = source.localId;
        return data;
    }

    /**
     * @return the handle nearest to (x, y), or null when the shape has none
     */
    public ShapeHandle nearestHandle(float x, float y) {
        ArrayList<ShapeHandle> handles = new ArrayList<>();
        collectHandles(x, y, handles);
        ShapeHandle nearest = null;
        for (ShapeHandle h : handles) {
            if (h != null && (nearest == null || h.getDistance() < nearest.getDistance())) {
                nearest = h;
            }
        }
        return nearest;
    }

    /**
     * @return whether a note may be anchored at this point of the shape
     */
    public boolean hitTest(float x, float y) {
        return true;
    }

    /**
     * @return whether the handle's point can be taken out of the shape
     */
    public boolean canRemoveHandle(ShapeHandle handle) {
        return false;
    }

    public void removeHandle(ShapeHandle handle) {
        throw new UnsupportedOperationException();
    }

    /**
     * Puts back a point taken out by {@link #removeHandle}.
     */
    public void insertHandle(ShapeHandle handle) {
        throw new UnsupportedOperationException();
    }

    /**
     * Draws what links this annotation to another one; nothing by default.
     */
    public void drawConnector(Canvas canvas) {
    }

    /**
     * Called for every annotation of the host when {@code added} joins it (added itself included).
     */
    public void onAdded(AnnotationHost host, Annotation added) {
    }

    /**
     * Called for every annotation of the host, and for the removed one, when {@code removed} leaves it.
     */
    public void onRemoved(AnnotationHost host, Annotation removed) {
    }

    public void setView(AnnotationHost view) {
        this.view = view;
    }

    public AnnotationHost getView() {
        return view;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getColor() {
        return paint.getColor();
    }

    public Long getRemoteId() {
        return source.remoteId;
    }

    public Long getLocalId() {
        return source.localId;
    }

    /**
     * @return the type name of the data, e.g. "CircleAnnotation"
     */
    public String getId() {
        return source.type;
    }
}
