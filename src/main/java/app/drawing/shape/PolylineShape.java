/*
 * Keeps an editable list of vertices, open or closed, built from a PolygonAnnotation and saved
 * back to one. Every mutation (moving a vertex, dragging the whole shape, inserting, removing,
 * closing) ends in rebuildPath, which turns the list into the Path that draw strokes.
 * collectHandles offers one PointHandle per vertex plus one EdgeHandle, each with its distance to
 * the press point. disableUpdates and enableUpdates bracket a batch of edits so the path is
 * rebuilt once at the end.
 */
package app.drawing.shape;

import android.graphics.Canvas;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.annotation.Annotation2;
import app.annotation.PolygonAnnotation;
import core.Annotation;
import core.AnnotationHost;
import core.AnnotationFactory;
import app.geometry.Point2;
import app.geometry.Polygon;

public class PolylineShape extends Annotation {
    public static final AnnotationFactory FACTORY = new AnnotationFactory() {
        @Override
        public Annotation create(AnnotationHost manager, Annotation2 annotation) {
            if (annotation instanceof PolygonAnnotation) {
                return new PolylineShape((PolygonAnnotation) annotation);
            } else {
                return null;
            }
        }
    };

    private List<Point2> points;
    private boolean closed;

    private Path path = new Path();
    private PolygonAnnotation source;
    private boolean updatesEnabled = true;

    public PolylineShape(PolygonAnnotation source) {
        super(source);
        this.source = source;
        this.closed = source.isClosed;
        // Copies the vertices into a resizable ArrayList because insertHandle and removeHandle
        // change its size, which the fixed-size list from Arrays.asList would not allow.
        this.points = new ArrayList<>(Arrays.asList(Point2.fromFloats(source.points)));

        rebuildPath();
    }

    private Point2[] copyPoints() {
        return points.toArray(new Point2[points.size()]);
    }

    /**
     * Does nothing while updates are disabled; otherwise at least one vertex is required, as
     * points.get(0) throws on an empty list. Closing joins the last vertex back to the first.
     */
    private void rebuildPath() {
        if (!updatesEnabled)
            return;

        path.reset();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < points.size(); i++)
            path.lineTo(points.get(i).x, points.get(i).y);
        if (closed)
            path.close();
    }

    public Point2 getPoint(int i) {
        return points.get(i).clone();
    }

    public int getPointCount() {
        return points.size();
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
        rebuildPath();
    }

    public void disableUpdates() {
        updatesEnabled = false;
    }

    public void enableUpdates() {
        updatesEnabled = true;
        rebuildPath();
    }

    @Override
    protected Annotation2 toAnnotation(AnnotationHost manager) {
        return new PolygonAnnotation(paint.getStrokeWidth(), paint.getColor(), closed, Point2.toFloatArray(points));
    }

    @Override
    public boolean canRemoveHandle(ShapeHandle handle) {
        // Only this shape's vertex handles qualify, and only while more than three vertices
        // remain, so removal never takes the shape below three points.
        return handle.getShape() == this && handle instanceof PointHandle && points.size() > 3;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public Point2 nearestPoint(float x, float y) {
        Point2 target = new Point2();
        Polygon.nearestPointOnPath(x, y, copyPoints(), closed, target);
        return target;
    }

    @Override
    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void collectHandles(float x, float y, ArrayList<ShapeHandle> list) {
        for (int i = 0; i < points.size(); i++)
            list.add(new PointHandle(i, x, y));
        list.add(new EdgeHandle(x, y));
    }

    @Override
    public void removeHandle(ShapeHandle handle) {
        if (!canRemoveHandle(handle))
            throw new IllegalArgumentException();
        // Uses the index stored in the handle when it was built.
        points.remove(((PointHandle) handle).index);
        rebuildPath();
    }

    @Override
    public void insertHandle(ShapeHandle handle) {
        if (handle.getShape() != this || !(handle instanceof PointHandle))
            throw new IllegalArgumentException();

        final PointHandle ph = (PointHandle) handle;
        // ph.point is the same Point2 object that sat at that index when the handle was built, so
        // inserting a handle removed earlier puts the original vertex back at its old position.
        points.add(ph.index, ph.point);
        rebuildPath();
    }

    public class PointHandle implements ShapeHandle {
        final Point2 point;
        int index;
        float distance;

        /**
         * Keeps a reference to the live vertex, not a copy; the distance is straight-line from the
         * press point to that vertex.
         */
        public PointHandle(int i, float x, float y) {
            index = i;
            distance = Point2.distance(points.get(index).x, points.get(index).y, x, y);
            point = points.get(index);
        }

        @Override
        public boolean isArrow() {
            return true;
        }

        @Override
        public boolean canMergeWith(ShapeHandle handle) {
            return handle instanceof EdgeHandle;
        }

        @Override
        public Annotation getShape() {
            return PolylineShape.this;
        }

        @Override
        public void moveTo(float x, float y) {
            points.get(index).set(x, y);
            rebuildPath();
        }

        @Override
        public float getDistance() {
            return distance;
        }

        @Override
        public boolean isEndpoint() {
            return true;
        }

        @Override
        public float getX() {
            return points.get(index).x;
        }

        @Override
        public void moveBy(float dx, float dy) {
            points.get(index).translate(dx, dy);
            rebuildPath();
        }

        @Override
        public float getY() {
            return points.get(index).y;
        }

        public int getIndex() {
            return index;
        }
    }

    public class EdgeHandle implements ShapeHandle {
        float distance;
        private float lastX;
        private float lastY;

        /**
         * Polygon.nearestPointOnPath returns the distance and writes the nearest point on the
         * outline, taking closed into account, into target; tracking starts from that point.
         * copyPoints hands it an array built from the list.
         */
        public EdgeHandle(float x, float y) {
            Point2 target = new Point2();
            distance = Polygon.nearestPointOnPath(x, y, copyPoints(), closed, target);
            lastX = target.x;
            lastY = target.y;
        }

        @Override
        public boolean isArrow() {
            return false;
        }

        @Override
        public boolean canMergeWith(ShapeHandle handle) {
            return false;
        }

        @Override
        public Annotation getShape() {
            return PolylineShape.this;
        }

        @Override
        public void moveTo(float x, float y) {
            // Converts the absolute position into a delta from the last tracked point; e.g. last
            // (30, 40) and moveTo(35, 38) call moveBy(5, -2).
            moveBy(x - lastX, y - lastY);
        }

        @Override
        public float getDistance() {
            return distance;
        }

        @Override
        public boolean isEndpoint() {
            return false;
        }

        @Override
        public float getX() {
            return lastX;
        }

        @Override
        public void moveBy(float dx, float dy) {
            // Shifts every vertex, so dragging an edge moves the whole shape rather than that edge
            // alone.
            Point2.translateAll(points, dx, dy);
            lastX += dx;
            lastY += dy;
            rebuildPath();
        }

        @Override
        public float getY() {
            return lastY;
        }
    }
}
