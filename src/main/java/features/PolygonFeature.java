package features;

import java.util.ArrayList;
import java.util.List;

import app.geometry.Point2;
import app.geometry.Polygon;
import app.geometry.Shape;
import path.Feature;

/**
 * A stroke of straight pieces: the corners are found by dropping every point that lies within a
 * twentieth of the stroke's diagonal of the line between its neighbouring corners. A closed stroke
 * gives a closed polygon. An open stroke that crosses itself is left to the cross.
 */
public class PolygonFeature extends StrokeFeature {
    /**
     * Cost of each corner, so a simpler shape wins when it fits about as well.
     */
    static final float CORNER_COST = 0.005f;

    private final int minCorners;
    private final boolean closed;
    private final int[] corners;

    public PolygonFeature(List<Point2> points, int minCorners) {
        super("polygon", points);
        this.minCorners = minCorners;
        this.closed = isClosed(points);
        this.corners = simplify(points, 0.05f * diagonal(points), closed);
    }

    /**
     * @param minCorners the least number of corners (the ends of an open stroke count)
     */
    public static Feature.Factory factory(final int minCorners) {
        return new Feature.Factory() {
            @Override
            public Feature create(List<Point2> points) {
                return new PolygonFeature(points, minCorners);
            }
        };
    }

    /**
     * Douglas-Peucker simplification.
     *
     * @return indexes of the points kept, the first and last included
     */
    static int[] simplify(List<Point2> points, float tolerance, boolean closed) {
        int last = points.size() - 1;
        boolean[] keep = new boolean[points.size()];
        keep[0] = true;
        keep[last] = true;
        // The ends of a closed stroke lie together, so it is first split at the point farthest
        // from its start.
        int split = last;
        if (closed) {
            float farthest = -1;
            for (int i = 1; i < last; i++) {
                float d = Point2.distanceTo(points.get(0), points.get(i));
                if (d > farthest) {
                    farthest = d;
                    split = i;
                }
            }
            keep[split] = true;
        }
        simplify(points, 0, split, tolerance, keep);
        simplify(points, split, last, tolerance, keep);
        int count = 0;
        for (boolean k : keep) {
            count += k ? 1 : 0;
        }
        int[] out = new int[count];
        for (int i = 0, n = 0; i < keep.length; i++) {
            if (keep[i]) {
                out[n++] = i;
            }
        }
        return out;
    }

    private static void simplify(List<Point2> points, int from, int to, float tolerance, boolean[] keep) {
        float farthest = tolerance;
        int index = -1;
        for (int i = from + 1; i < to; i++) {
            float d = app.geometry.Line.distanceToSegmentPoints(points.get(i), points.get(from), points.get(to));
            if (d > farthest) {
                farthest = d;
                index = i;
            }
        }
        if (index >= 0) {
            keep[index] = true;
            simplify(points, from, index, tolerance, keep);
            simplify(points, index, to, tolerance, keep);
        }
    }

    /**
     * Number of distinct corners: a closed stroke's last point stands on its first.
     */
    private int cornerCount() {
        return closed ? corners.length - 1 : corners.length;
    }

    @Override
    public boolean isValid() {
        return cornerCount() >= minCorners && (closed || firstCrossing(points) == null);
    }

    @Override
    public float measure() {
        return Polygon.chordDeviation(points, corners) / points.size() / diagonal(points) + CORNER_COST * cornerCount();
    }

    @Override
    public Shape createShape() {
        List<Point2> vertices = new ArrayList<>();
        for (int i = 0; i < cornerCount(); i++) {
            vertices.add(points.get(corners[i]).clone());
        }
        return new Polygon(vertices, closed);
    }
}
