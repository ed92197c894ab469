package features;

import java.util.List;

import app.geometry.Line;
import app.geometry.Point2;
import path.Feature;

/**
 * Measures shared by the stroke features. A feature's measure is the mean distance of the stroke's
 * points from the fitted shape divided by the diagonal of the stroke's bounding box (plus a small
 * cost per corner for polygons), so features of any size compare on one scale.
 */
abstract class StrokeFeature extends Feature {

    StrokeFeature(String name, List<Point2> points) {
        super(points);
        this.name = name;
    }

    /**
     * Diagonal of the bounding box of the points.
     */
    static float diagonal(List<Point2> points) {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Point2 p : points) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        return Point2.distance(minX, minY, maxX, maxY);
    }

    static float pathLength(List<Point2> points) {
        float length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += Point2.distanceTo(points.get(i - 1), points.get(i));
        }
        return length;
    }

    /**
     * A stroke is closed when its ends are nearer to each other than a fifth of its diagonal.
     */
    static boolean isClosed(List<Point2> points) {
        return Point2.distanceTo(points.get(0), points.get(points.size() - 1)) < 0.2f * diagonal(points);
    }

    /**
     * Finds the first crossing of two segments of the stroke that do not touch each other.
     *
     * @return {x, y, position of the crossing along the stroke on the earlier segment, the same on
     * the later segment}, positions as fractions of the stroke length; null when the stroke does
     * not cross itself
     */
    static float[] firstCrossing(List<Point2> points) {
        float total = pathLength(points);
        float before = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            Point2 a = points.get(i), b = points.get(i + 1);
            float beforeJ = before + Point2.distanceTo(a, b)
                    + (i + 2 < points.size() ? Point2.distanceTo(b, points.get(i + 2)) : 0);
            for (int j = i + 2; j + 1 < points.size(); j++) {
                Point2 c = points.get(j), d = points.get(j + 1);
                Float t = Line.intersectionParameter(a, b, c, d);
                if (t != null) {
                    Point2 x = Point2.lerp(t, a.x, a.y, b.x, b.y);
                    float along = before + Point2.distanceTo(a, x);
                    float alongLater = beforeJ + Point2.distanceTo(c, x);
                    return new float[]{x.x, x.y, along / total, alongLater / total};
                }
                beforeJ += Point2.distanceTo(c, d);
            }
            before += Point2.distanceTo(a, b);
        }
        return null;
    }
}
