package features;

import java.util.List;

import app.geometry.Line;
import app.geometry.Point2;
import app.geometry.Shape;
import path.Feature;

/**
 * A straight stroke, read as an arrow pointing at where the stroke ended. It must be longer than
 * two arrow heads.
 */
public class LineFeature extends StrokeFeature {
    private final float arrowSize;

    public LineFeature(List<Point2> points, float arrowSize) {
        super("line", points);
        this.arrowSize = arrowSize;
    }

    /**
     * @param arrowSize length of the arrow head drawn on the line
     */
    public static Feature.Factory factory(final float arrowSize) {
        return new Feature.Factory() {
            @Override
            public Feature create(List<Point2> points) {
                return new LineFeature(points, arrowSize);
            }
        };
    }

    private Point2 first() {
        return points.get(0);
    }

    private Point2 last() {
        return points.get(points.size() - 1);
    }

    @Override
    public boolean isValid() {
        return Point2.distanceTo(first(), last()) > 2 * arrowSize;
    }

    @Override
    public float measure() {
        return Line.sumDistances(points, first(), last()) / points.size() / diagonal(points);
    }

    /**
     * ArrowShape draws the "end" arrow of a line at the line's first point, so the line starts at
     * the stroke's last point.
     */
    @Override
    public Shape createShape() {
        return new Line(last().clone(), first().clone(), false, true);
    }
}
