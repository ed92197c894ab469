package path;

import java.util.ArrayList;

import app.geometry.Point2;

/**
 * A small buffer of the most recent points that reuses allocated Point2's once it is full.
 * A point is only added when it lies at least the threshold distance away from the last point.
 */
public class PointBuffer {

    //region fields -----------------------------------------------------------------------------------------------------
    private ArrayList<Point2> points;
    private int capacity;
    private float threshold;
    //endregion

    /**
     * Creates a new instance of an {@code PointBuffer}.
     * @param capacity the max number of points we're taking in.
     * @param threshold the distance that must be seen between collected points.
     */
    public PointBuffer(int capacity, float threshold) {
        this.capacity = capacity;
        this.threshold = threshold;
        // Capacity here only sizes the list; addPoint enforces the limit. Capacity must be at
        // least 1.
        this.points = new ArrayList<Point2>(capacity);
    }

    /**
     * Clears the buffer.
     */
    public void clear() {
        // Drops the allocated points, so reuse starts over after a clear.
        points.clear();
    }

    /**
     * Retrieves the point at the specified index; 0 is the oldest point held.
     * @param indexFromNow index of point to retrieve, 0-based.
     * @return the point recorded at the specified index.
     */
    public Point2 pointAt(int indexFromNow) {
        return points.get(indexFromNow);
    }

    /**
     * Retrieves the last point added to the buffer.
     * @return the most recently-added point.
     */
    public Point2 last() {
        // Throws on an empty buffer.
        return points.get(points.size() - 1);
    }

    /**
     * Reports the number of points this buffer has collected so-far.
     * @return the number of points currently in the buffer.
     */
    public int size() {
        return points.size();
    }

    /**
     * Adds a point to the buffer if it is beyond the buffer's distance threshold.
     * @param x the x coordinate of the point to add.
     * @param y the y coordinate of the point to add.
     * @return {@code true} if the point was added; {@code false} if not.
     */
    public boolean addPoint(float x, float y) {
        if (points.size() > 0) {
            Point2 last = last();
            // Compares only against the newest point. A point exactly at the threshold distance is
            // accepted.
            if (Point2.distance(x, y, last.x, last.y) < threshold) {
                return false;
            }
        }
        // Once the buffer is full, the oldest Point2 is removed and reused. A Point2 obtained
        // earlier from pointAt or last may later hold new coordinates.
        Point2 reuse = (points.size() < capacity) ? new Point2() : points.remove(0);
        reuse.set(x, y);
        points.add(reuse);
        return true;
    }
}
