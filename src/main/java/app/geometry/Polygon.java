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
     * Returns the smallest distance and writes the nearest point into nearest. With null the point
     * is computed but not handed back. An open path of fewer than two points returns
     * Float.MAX_VALUE.
     */
    public static float nearestPointOnPath(final float x, final float y, final Point2[] array, final boolean closed, Point2 nearest) {
        if (nearest == null) {
            nearest = new Point2();
        }
        // When closed, the first segment runs from the last point to the first
        int k = !closed ? 1 : 0;
        int j = closed ? (array.length - 1) : 0;
        float minDistance = Float.MAX_VALUE;
        while (k < array.length) {
            final Point2 segStart = array[j];
            final Point2 segEnd = array[k];
            final Point2 lerp = Point2.lerp(Line.projectionParameter(x, y, segStart.x, segStart.y, segEnd.x, segEnd.y), segStart.x, segStart.y, segEnd.x, segEnd.y);
            final float distance = Point2.distance(x, y, lerp.x, lerp.y);
            // The strict comparison keeps the earlier segment on ties.
            if (distance < minDistance) {
                nearest.copyFrom(lerp);
                minDistance = distance;
            }
            // j trails k, so each pass covers the segment j→k.
            j = k++;
        }
        return minDistance;
    }
    
    /**
     * Sums Line.chordDeviation over consecutive index pairs; fewer than two indexes give 0.
     */
    public static float chordDeviation(final List<Point2> points, final int[] indexes) {
        float total = 0.0f;
        for (int i = 0; i < indexes.length - 1; total += Line.chordDeviation(points, indexes[i], indexes[i + 1]), ++i) {}
        return total;
    }
}
