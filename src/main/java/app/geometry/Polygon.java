package app.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Polygon extends Shape
{
    public final List<Point2> points;
    public final boolean closed;
    
    /**
     * Copies the list but not the points. Later list edits do not show through; edits to a Point2
     * do.
     */
    public Polygon(final List<Point2> list, final boolean closed) {
        points = Collections.unmodifiableList(new ArrayList<>(list));
        this.closed = closed;
    }
    
    /**
     * Returns the smallest distance and writes the nearest point into point2. With null the point
     * is computed but not handed back. An open path of fewer than two points returns
     * Float.MAX_VALUE.
     */
    public static float nearestPointOnPath(final float x, final float y, final Point2[] array, final boolean closed, Point2 point2) {
        if (point2 == null) {
            point2 = new Point2();
        }
        // When closed, the first segment runs from the last point to the first
        int k = !closed ? 1 : 0;
        int j = closed ? (array.length - 1) : 0;
        float minDistance = Float.MAX_VALUE;
        while (k < array.length) {
            final Point2 point3 = array[j];
            final Point2 point4 = array[k];
            final Point2 lerp = Point2.lerp(Line.projectionParameter(x, y, point3.x, point3.y, point4.x, point4.y), point3.x, point3.y, point4.x, point4.y);
            final float distance = Point2.distance(x, y, lerp.x, lerp.y);
            // The strict comparison keeps the earlier segment on ties.
            if (distance < minDistance) {
                point2.copyFrom(lerp);
                minDistance = distance;
            }
            // j trails k, so each pass covers the segment j→k.
            j = k++;
        }
        return minDistance;
    }
    
    /**
     * Sums Line.pathLength over consecutive index pairs; fewer than two indexes give 0.
     */
    public static float pathLength(final List<Point2> list, final int[] array) {
        float n = 0.0f;
        for (int i = 0; i < array.length - 1; n += Line.pathLength(list, array[i], array[i + 1]), ++i) {}
        return n;
    }
}
