/*
 * Draws a shape of two straight segments through three points derived from one anchor p0 and a
 * size value kept in curvature, and offers a single handle that drags the whole shape. The
 * constructor reads anchor and size from a TickAnnotation, computeArcPoints places the points,
 * buildPath turns them into the Path that draw strokes, and toAnnotation writes anchor and size
 * back. Every edit goes through updatePath, so p0 and curvature are the state that must stay
 * current.
 */
package app.drawing.shape;

import android.graphics.Canvas;
import android.graphics.Path;

import java.util.ArrayList;

import app.annotation.Annotation2;
import app.annotation.TickAnnotation;
import core.Annotation;
import core.AnnotationHost;
import core.AnnotationFactory;
import app.geometry.Line;
import app.geometry.Point2;

public class ArcShape extends Annotation {
    public static final AnnotationFactory FACTORY = new AnnotationFactory() {
        @Override
        public Annotation create(AnnotationHost manager, Annotation2 annotation) {
            if (annotation instanceof TickAnnotation)
                return new ArcShape((TickAnnotation) annotation);
            else
                return null;
        }
    };

    private Point2 p0 = new Point2();
    /**
     * Holds the three points from the last computeArcPoints call; slot 1 is the p0 object itself,
     * so shifting p0 moves that point even before the path is rebuilt.
     */
    private Point2[] points = new Point2[3];

    private float curvature;
    private Path path = new Path();
    private final TickAnnotation source;

    public ArcShape(TickAnnotation source) {
        super(source);
        this.source = source;

        curvature = (float) source.size;
        p0 = new Point2((float) source.positionX, (float) source.positionY);
        updatePath();
    }

    /**
     * Resets the given Path to an open polyline points[0] to points[1] to points[2] and returns
     * that same Path object.
     */
    public static Path buildPath(Path path, Point2[] points) {
        path.reset();
        path.moveTo(points[0].x, points[0].y);
        path.lineTo(points[1].x, points[1].y);
        path.lineTo(points[2].x, points[2].y);
        return path;
    }

    /**
     * Recomputes the three points into the passed array, projects (x, y) onto each segment with
     * Line.projectionParameter and Point2.lerp, and keeps the closer result. When d0 < d1, index
     * becomes 1 and the first segment's point and d0 are used; otherwise the second segment wins,
     * so a tie goes to the second. target receives the nearest point and that distance is
     * returned.
     */
    public static float distanceToCurve(float x, float y, float radius, Point2 p0, Point2[] points, Point2 target) {
        Point2[] computedPoints = computeArcPoints(p0, radius, points);

        final float t0 =
                Line.projectionParameter(x, y, computedPoints[0].x, computedPoints[0].y, computedPoints[1].x, computedPoints[1].y);
        final Point2 nearestPoint0 = Point2.lerp(t0, computedPoints[0].x, computedPoints[0].y, computedPoints[1].x, computedPoints[1].y);

        final float t1 =
                Line.projectionParameter(x, y, computedPoints[1].x, computedPoints[1].y, computedPoints[2].x, computedPoints[2].y);
        final Point2 nearestPoint1 = Point2.lerp(t1, computedPoints[1].x, computedPoints[1].y, computedPoints[2].x, computedPoints[2].y);

        final float d0 = Point2.distance(x, y, nearestPoint0.x, nearestPoint0.y);
        final float d1 = Point2.distance(x, y, nearestPoint1.x, nearestPoint1.y);

        final int index = d0 < d1 ? 1 : 0;
        target.copyFrom(index == 0 ? nearestPoint1 : nearestPoint0);
        return index == 0 ? d1 : d0;
    }

    /**
     * Fills pointsResult in place: slot 0 from Point2.translated(p0, radius, -120), as -(360 / 3)
     * is integer arithmetic, slot 1 is p0 itself, slot 2 from Point2.translated(p0, radius * 3,
     * -50). Arrays shorter than 3 are rejected before anything is written.
     */
    public static Point2[] computeArcPoints(Point2 p0, float radius, Point2[] pointsResult) {
        if (pointsResult.length < 3)
            throw new IllegalArgumentException("pointsResult must have a length of at least 3");
        pointsResult[0] = Point2.translated(p0, radius, -(360 / 3));
        pointsResult[1] = p0;
        pointsResult[2] = Point2.translated(p0, radius * 3, -50);
        return pointsResult;
    }

    private void updatePath() {
        points = computeArcPoints(p0, curvature, points);
        path = buildPath(path, points);
    }

    @Override
    protected Annotation2 toAnnotation(AnnotationHost manager) {
        return new TickAnnotation(paint.getStrokeWidth(), paint.getColor(), p0.x, p0.y, curvature);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public Point2 nearestPoint(float x, float y) {
        Point2 target = new Point2();
        distanceToCurve(x, y, curvature, p0, points, target);
        return target;
    }

    @Override
    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void collectHandles(float x, float y, ArrayList<ShapeHandle> list) {
        list.add(new CurveHandle(x, y));
    }

    public class CurveHandle implements ShapeHandle {
        float distance;
        private float lastX;
        private float lastY;

        /**
         * Starts tracking from the nearest point on the shape, not from the press point, and keeps
         * the distance to it.
         */
        public CurveHandle(float x, float y) {
            Point2 target = new Point2();
            distance = ArcShape.distanceToCurve(x, y, curvature, p0, points, target);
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
            return ArcShape.this;
        }

        /**
         * Applies the change since the last tracked position to p0; e.g. lastX 50 and moveTo x 58
         * shift p0.x by 8, then points and path are rebuilt.
         */
        @Override
        public void moveTo(float x, float y) {
            p0.x += x - lastX;
            lastX = x;
            p0.y += y - lastY;
            lastY = y;
            updatePath();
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
            p0.x += dx;
            lastX += dx;
            p0.y += dy;
            lastY += dy;
            updatePath();
        }

        @Override
        public float getY() {
            return lastY;
        }
    }
}
