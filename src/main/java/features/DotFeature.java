package features;

import java.util.List;

import app.geometry.Arc;
import app.geometry.Point2;
import app.geometry.Shape;
import path.Feature;

/**
 * A stroke that stays within {@link #MAX_SIZE} image units, read as a cross marking that spot.
 */
public class DotFeature extends StrokeFeature {
    /**
     * Largest bounding-box diagonal of a dot, in image units.
     */
    public static final float MAX_SIZE = 40f;
    /**
     * Smallest radius of the cross drawn for a dot.
     */
    public static final float MIN_RADIUS = 15f;

    public static final Feature.Factory FACTORY = new Feature.Factory() {
        @Override
        public Feature create(List<Point2> points) {
            return new DotFeature(points);
        }
    };

    public DotFeature(List<Point2> points) {
        super("dot", points);
    }

    @Override
    public boolean isValid() {
        return diagonal(points) < MAX_SIZE;
    }

    @Override
    public float measure() {
        return 0;
    }

    @Override
    public Shape createShape() {
        float x = 0, y = 0;
        for (Point2 p : points) {
            x += p.x;
            y += p.y;
        }
        return new Arc(new Point2(x / points.size(), y / points.size()), Math.max(MIN_RADIUS, diagonal(points) / 2f));
    }
}
