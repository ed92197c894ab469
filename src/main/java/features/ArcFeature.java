package features;

import java.util.List;

import app.geometry.Arc;
import app.geometry.Point2;
import app.geometry.Shape;
import path.Feature;

/**
 * A stroke that crosses itself in its middle part, like an X drawn in one go, read as a cross at
 * the crossing. Crossings in the first or last tenth of the stroke (a circle drawn past its start)
 * do not count.
 */
public class ArcFeature extends StrokeFeature {
    public static final Feature.Factory FACTORY = new Feature.Factory() {
        @Override
        public Feature create(List<Point2> points) {
            return new ArcFeature(points);
        }
    };

    private final float[] crossing;

    public ArcFeature(List<Point2> points) {
        super("cross", points);
        this.crossing = firstCrossing(points);
    }

    @Override
    public boolean isValid() {
        return crossing != null && crossing[2] > 0.1f && crossing[3] < 0.9f;
    }

    /**
     * A crossing in the middle of the stroke settles it: the measure is 0.
     */
    @Override
    public float measure() {
        return 0;
    }

    @Override
    public Shape createShape() {
        return new Arc(new Point2(crossing[0], crossing[1]), diagonal(points) / 2f);
    }
}
