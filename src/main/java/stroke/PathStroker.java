/*
 * Records a freehand stroke as an Android Path while feeding the same points to a PathSimplifier
 * that tries to recognise a geometric shape in them. The constructor starts both the path and the
 * simplifier at the start point. addPoint extends the drawn path only when the simplifier reports
 * a segment, and draw renders it with a round-capped stroke paint. prepare asks the simplifier for
 * its best fit and turns the resulting Shape into an annotation item, which getShape then exposes;
 * until a prepare succeeds, getShape returns null.
 */
package stroke;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import path.Feature;
import path.PathSimplifier;

import features.ArcFeature;
import features.CircleFeature;
import features.DotFeature;
import features.LineFeature;
import features.PolygonFeature;
import features.WedgeFeature;

import items.AnnotationItem;
import items.ItemFactory;

import java.util.ArrayList;

import app.annotation.Annotation2;
import app.annotation.CircleAnnotation;
import app.annotation.CrossAnnotation;
import app.annotation.LineAnnotation;
import app.annotation.PolygonAnnotation;
import app.annotation.TickAnnotation;
import app.drawing.shape.ArrowShape;
import app.geometry.Arc;
import app.geometry.Circle;
import app.geometry.Line;
import app.geometry.Point2;
import app.geometry.Polygon;
import app.geometry.Shape;
import app.geometry.Wedge;

public class PathStroker implements Stroker {
    private final Paint paint;
    private final float strokeWidth;
    private final int color;
    private Path path = new Path();
    private final PathSimplifier fitter;
    private AnnotationItem shape;

    /**
     * Shared by every instance and only logs, under the tag "GAC", each feature the simplifier
     * rejects and each candidate with its score, so it does not change which shape is chosen.
     */
    private static final PathSimplifier.Listener debugListener = new PathSimplifier.Listener() {
        @Override
        public void onRejected(Feature feature) {
            Log.i("GAC", "skipped: " + feature.getName());
        }

        @Override
        public void onCandidate(Feature feature, float score) {
            Log.i("GAC", "considered: " + feature.getClass().getName() + " : " + score);
        }
    };

    public PathStroker(float startX, float startY, int color, float strokeWidth) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.fitter = new PathSimplifier(startX, startY, buildFilters(strokeWidth));
        fitter.setListener(debugListener);
        this.path.moveTo(startX, startY);

        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Candidate factories handed to the simplifier; the stroke width is passed in so that line
     * arrowheads are sized by ArrowShape.sizeFor from it.
     */
    private ArrayList<Feature.Factory> buildFilters(float currentTolerance) {
        ArrayList<Feature.Factory> filters = new ArrayList<>();
        filters.add(CircleFeature.FACTORY);
        filters.add(ArcFeature.FACTORY);
        filters.add(LineFeature.factory(ArrowShape.sizeFor(currentTolerance)));
        filters.add(PolygonFeature.factory(3));
        filters.add(WedgeFeature.FACTORY);
        filters.add(DotFeature.FACTORY);
        return filters;
    }

    public boolean prepare(float tolerance) {
        // Returns false when no fit is found or the fit yields no shape, and in both cases leaves
        // any previously prepared item in place.
        if (!fitter.findBest()) {
            return false;
        }
        Shape shape = fitter.getResult();
        if (shape == null) {
            return false;
        }
        this.shape = ItemFactory.INSTANCE.create(createShape(shape));
        return true;
    }

    @Override
    public Annotation2 getShape() {
        if (shape == null) {
            return null;
        }
        return shape.getAnnotation();
    }

    public void addPoint(float x, float y) {
        // The simplifier decides when a segment is ready: its start becomes the quadratic control
        // point and its end the new end of the path, so the drawn curve follows those segments
        // rather than x and y directly.
        if (fitter.addPoint(x, y)) {
            Line segments = this.fitter.getSegments();
            path.quadTo(segments.start.x, segments.start.y, segments.end.x, segments.end.y);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return obj == this.shape;
    }

    /**
     * Each recognised geometry becomes an annotation with this stroker's width and colour: Circle
     * becomes CircleAnnotation, Arc becomes CrossAnnotation, Line becomes LineAnnotation with its
     * arrow flags, Polygon becomes PolygonAnnotation with flattened points, and Wedge becomes
     * TickAnnotation; any other type throws IllegalArgumentException.
     */
    public Annotation2 createShape(Shape shape) {
        if (shape instanceof Circle) {
            Circle circle = (Circle) shape;
            return new CircleAnnotation(strokeWidth, color, circle.center.x, circle.center.y, circle.radius);
        } else if (shape instanceof Arc) {
            Arc cross = (Arc) shape;
            return new CrossAnnotation(strokeWidth, color, cross.point.x, cross.point.y, cross.radius);
        } else if (shape instanceof Line) {
            Line line = (Line) shape;
            return new LineAnnotation(strokeWidth, color, line.start.x, line.start.y, line.end.x,
                    line.end.y, line.startArrow, line.endArrow);
        } else if (shape instanceof Polygon) {
            Polygon polygon = (Polygon) shape;
            return new PolygonAnnotation(strokeWidth, color, polygon.closed, Point2.toFloatArray(polygon.points));
        } else if (shape instanceof Wedge) {
            Wedge tick = (Wedge) shape;
            return new TickAnnotation(strokeWidth, color, tick.point.x, tick.point.y, tick.radius);
        } else {
            throw new IllegalArgumentException("unknown shape: " + shape.getClass().getName());
        }
    }
}
