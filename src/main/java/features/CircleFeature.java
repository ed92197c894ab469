package features;

import java.util.List;

import app.geometry.Circle;
import app.geometry.Point2;
import app.geometry.Shape;
import path.Feature;

/**
 * A stroke that goes round the circle fitted to it by at least {@link #MIN_SWEEP} degrees; it may
 * run on past its start.
 */
public class CircleFeature extends StrokeFeature {
    public static final double MIN_SWEEP = 300;

    public static final Feature.Factory FACTORY = new Feature.Factory() {
        @Override
        public Feature create(List<Point2> points) {
            return new CircleFeature(points);
        }
    };

    private final Circle.CircleFit fit;

    public CircleFeature(List<Point2> points) {
        super("circle", points);
        this.fit = points.size() >= 6 ? Circle.fit(points) : null;
    }

    @Override
    public boolean isValid() {
        return fit != null && fit.circle.radius > 0 && Math.abs(sweep()) >= MIN_SWEEP;
    }

    /**
     * @return the angle in degrees the stroke turns round the fitted centre, signed by direction
     */
    private double sweep() {
        Point2 c = fit.circle.center;
        double total = 0;
        double last = Math.atan2(points.get(0).y - c.y, points.get(0).x - c.x);
        for (int i = 1; i < points.size(); i++) {
            double angle = Math.atan2(points.get(i).y - c.y, points.get(i).x - c.x);
            double step = angle - last;
            // The shorter way round between two neighbouring points.
            if (step > Math.PI) {
                step -= 2 * Math.PI;
            } else if (step < -Math.PI) {
                step += 2 * Math.PI;
            }
            total += step;
            last = angle;
        }
        return Math.toDegrees(total);
    }

    @Override
    public float measure() {
        return fit.residual / points.size() / diagonal(points);
    }

    @Override
    public Shape createShape() {
        return fit.circle;
    }
}
