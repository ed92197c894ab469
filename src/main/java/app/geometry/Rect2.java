package app.geometry;

import app.layout2.PeakFinder;

public class Rect2 
{
    public float left;
    public float top;
    public float right;
    public float bottom;
    
    public Rect2(final float left, final float top, final float right, final float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
    
    /**
     * 0 inside; otherwise the least distance to the four edges.
     */
    public static float distanceTo(final float n, final float n2, final Rect2 rect2) {
        if (rect2.contains(n, n2)) {
            return 0.0f;
        }
        return PeakFinder.minOf(Float.MAX_VALUE, Line.distanceToSegment(n, n2, rect2.left, rect2.top, rect2.right, rect2.top), Line.distanceToSegment(n, n2, rect2.left, rect2.bottom, rect2.right, rect2.bottom), Line.distanceToSegment(n, n2, rect2.left, rect2.top, rect2.left, rect2.bottom), Line.distanceToSegment(n, n2, rect2.right, rect2.top, rect2.right, rect2.bottom));
    }
    
    /**
     * Takes n, n2, n3, n4 as left, top, right, bottom. Returns the closest outline point to
     * (n5,n6), not necessarily a corner: rect (0,0,10,10) and (5,-3) give (5,0).
     */
    public static Point2 nearestCorner(float n, float n2, float n3, final float n4, final float n5, final float n6) {
        final Point2[] array = new Point2[4];
        array[0] = Line.closestPoint(n5, n6, n, n2, n3, n2);
        array[1] = Line.closestPoint(n5, n6, n, n4, n3, n4);
        array[2] = Line.closestPoint(n5, n6, n, n2, n, n4);
        array[3] = Line.closestPoint(n5, n6, n3, n2, n3, n4);
        Point2 point2 = array[0];
        // n and n2 are reused as best and current distance once the edge points are built.
        n = Point2.distance(point2.x, point2.y, n5, n6);
        for (int i = 1; i < 4; ++i) {
            n2 = Point2.distance(array[i].x, array[i].y, n5, n6);
            if (n2 < n) {
                point2 = array[i];
                n = n2;
            }
        }
        return point2;
    }
    
    /**
     * Left and top edges are inclusive, right and bottom exclusive. An empty or inverted rect
     * contains nothing.
     */
    public boolean contains(final float n, final float n2) {
        return this.left < this.right && this.top < this.bottom && n >= this.left && n < this.right && n2 >= this.top && n2 < this.bottom;
    }
}
