package features;

import java.util.List;

import app.geometry.Point2;
import app.geometry.Shape;
import app.geometry.Wedge;
import path.Feature;

/**
 * A tick: a short stroke down to a corner, then a longer one up. The corner is the lowest point of
 * the three, and the arms meet at 20 to 150 degrees.
 */
public class WedgeFeature extends StrokeFeature {
    public static final Feature.Factory FACTORY = new Feature.Factory() {
        @Override
        public Feature create(List<Point2> points) {
            return new WedgeFeature(points);
        }
    };

    private final Point2 corner = new Point2();
    private float score;

    public WedgeFeature(List<Point2> points) {
        super("tick", points);
        if (points.size() >= 3) {
            score = Wedge.minimalSplit(points, corner);
        }
    }

    @Override
    public boolean isValid() {
        if (points.size() < 3) {
            return false;
        }
        Point2 start = points.get(0), end = points.get(points.size() - 1);
        float shortArm = Point2.distanceTo(start, corner);
        float longArm = Point2.distanceTo(end, corner);
        if (shortArm <= 0 || longArm <= shortArm || corner.y <= start.y || corner.y <= end.y) {
            return false;
        }
        double angle = Math.toDegrees(Math.abs(
                Math.atan2(start.y - corner.y, start.x - corner.x) - Math.atan2(end.y - corner.y, end.x - corner.x)));
        if (angle > 180) {
            angle = 360 - angle;
        }
        return angle >= 20 && angle <= 150;
    }

    @Override
    public float measure() {
        return score / points.size() / diagonal(points);
    }

    /**
     * The tick is drawn with a short arm of the size and a long arm of three times the size, so the
     * size is the mean of the short arm and a third of the long arm.
     */
    @Override
    public Shape createShape() {
        float shortArm = Point2.distanceTo(points.get(0), corner);
        float longArm = Point2.distanceTo(points.get(points.size() - 1), corner);
        return new Wedge(corner.clone(), (shortArm + longArm / 3f) / 2f);
    }
}
