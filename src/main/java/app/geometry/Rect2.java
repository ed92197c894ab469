/*
 * An axis-aligned rectangle with float edges, used to test containment and to measure or find the
 * closest point on its outline. distanceTo and nearestCorner both work from the four edge segments
 * through Line.
 */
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
    
    public static float distanceTo(final float px, final float py, final Rect2 rect) {
        // Interior points return 0, whereas the edge distances alone would give the distance to
        // the nearest side.
        if (rect.contains(px, py)) {
            return 0.0f;
        }
        // The edges are measured in the order top, bottom, left, right, each with
        // Line.distanceToSegment.
        return PeakFinder.minOf(Float.MAX_VALUE, Line.distanceToSegment(px, py, rect.left, rect.top, rect.right, rect.top), Line.distanceToSegment(px, py, rect.left, rect.bottom, rect.right, rect.bottom), Line.distanceToSegment(px, py, rect.left, rect.top, rect.left, rect.bottom), Line.distanceToSegment(px, py, rect.right, rect.top, rect.right, rect.bottom));
    }
    
    /**
     * Takes left, top, right, bottom. Returns the closest outline point to (px,py), not
     * necessarily a corner: rect (0,0,10,10) and (5,-3) give (5,0).
     */
    public static Point2 nearestCorner(float left, float top, float right, final float bottom, final float px, final float py) {
        final Point2[] edgePoints = new Point2[4];
        edgePoints[0] = Line.closestPoint(px, py, left, top, right, top);
        edgePoints[1] = Line.closestPoint(px, py, left, bottom, right, bottom);
        edgePoints[2] = Line.closestPoint(px, py, left, top, left, bottom);
        edgePoints[3] = Line.closestPoint(px, py, right, top, right, bottom);
        Point2 nearest = edgePoints[0];
        float bestDistance = Point2.distance(nearest.x, nearest.y, px, py);
        // Strict less-than keeps the earlier edge on a tie, in the order top, bottom, left, right.
        for (int i = 1; i < 4; ++i) {
            final float distance = Point2.distance(edgePoints[i].x, edgePoints[i].y, px, py);
            if (distance < bestDistance) {
                nearest = edgePoints[i];
                bestDistance = distance;
            }
        }
        return nearest;
    }
    
    public boolean contains(final float x, final float y) {
        // Left and top are inclusive, right and bottom exclusive, and an empty or inverted rect
        // contains nothing. For (0,0,10,10), the point (0,0) is inside but (10,5) is not.
        return this.left < this.right && this.top < this.bottom && x >= this.left && x < this.right && y >= this.top && y < this.bottom;
    }
}
