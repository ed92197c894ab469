/*
 * Represents a segment with optional arrowheads and provides static segment geometry: projection,
 * nearest point, point-to-segment distance, summed distances of point runs and a crossing test
 * built on cross. projectionParameter feeds closestPoint, while distanceToSegment does its own
 * clamping and backs each summing method. start and end are final references, but setEndpoints
 * changes those Point2 objects in place.
 */
package app.geometry;

import text.util.MathUtils;
import java.util.List;

public class Line extends Shape
{
    public final Point2 start;
    public final Point2 end;
    public final boolean startArrow;
    public final boolean endArrow;
    
    public Line() {
        start = new Point2();
        end = new Point2();
        startArrow = false;
        endArrow = false;
    }
    
    public Line(final Point2 start, final Point2 end, final boolean startArrow, final boolean endArrow) {
        this.start = start;
        this.end = end;
        this.startArrow = startArrow;
        this.endArrow = endArrow;
    }
    
    /**
     * Nearest point to (px,py) on the segment (x1,y1)-(x2,y2), never beyond its ends.
     */
    public static Point2 closestPoint(final float px, final float py, final float x1, final float y1, final float x2, final float y2) {
        return Point2.lerp(projectionParameter(px, py, x1, y1, x2, y2), x1, y1, x2, y2);
    }
    
    /**
     * Fraction along the segment where (px,py) projects, clamped to 0..1. On (0,0)-(10,0), point
     * (5,5) gives 0.5 and (20,0) gives 1. The endpoints must differ, or the denominator is 0.
     */
    public static float projectionParameter(final float px, final float py, final float x1, final float y1, final float x2, final float y2) {
        final float dx = x2 - x1;
        final float dy = y2 - y1;
        return MathUtils.clamp((dx * (px - x1) + dy * (py - y1)) / (dx * dx + dy * dy), 0.0f, 1.0f);
    }
    
    /**
     * Sums how far the points strictly between indexes from and to lie from the chord
     * points[from]-points[to]. Adjacent indexes give 0.
     */
    public static float chordDeviation(final List<Point2> points, final int from, final int to) {
        return sumDistancesBetween(points, from, to, points.get(from), points.get(to));
    }
    
    /**
     * Only indexes from+1 through to-1 count, so when to <= from+1 the result is 0. Distances are
     * measured to the given segment, which need not be the chord between points[from] and
     * points[to].
     */
    public static float sumDistancesBetween(final List<Point2> points, final int from, final int to, final Point2 segStart, final Point2 segEnd) {
        float sum = 0.0f;
        for (int i = from + 1; i < to; ++i) {
            sum += distanceToSegmentPoints(points.get(i), segStart, segEnd);
        }
        return sum;
    }
    
    /**
     * Every point in the list counts; points lying on the segment add 0.
     */
    public static float sumDistances(final List<Point2> points, final Point2 segStart, final Point2 segEnd) {
        final int size = points.size();
        float sum = 0.0f;
        for (int i = 0; i < size; ++i) {
            sum += distanceToSegmentPoints(points.get(i), segStart, segEnd);
        }
        return sum;
    }
    
    public static float distanceToSegment(final float px, final float py, final float x1, final float y1, final float x2, final float y2) {
        final float dx = x2 - x1;
        final float dy = y2 - y1;
        // t is the unclamped projection fraction. A zero-length segment makes this 0/0, so t is
        // NaN and the returned distance is NaN too.
        final float t = ((px - x1) * dx + (py - y1) * dy) / (dx * dx + dy * dy);
        float nearestX = x1;
        float nearestY = y1;
        // t <= 0 keeps the start point, t >= 1 takes the end point, and anything in between
        // interpolates. Example: on (0,0)-(10,0), the point (5,3) gives t 0.5, a nearest point of
        // (5,0) and a distance of 3.
        if (!(t <= 0.0f)) {
            if (t >= 1.0f) {
                nearestX = x2;
                nearestY = y2;
            }
            else {
                nearestX = x1 + t * dx;
                nearestY = y1 + t * dy;
            }
        }
        final float offsetX = px - nearestX;
        final float offsetY = py - nearestY;
        return (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
    }
    
    public static float distanceToSegmentPoints(final Point2 point, final Point2 segStart, final Point2 segEnd) {
        return distanceToSegment(point.x, point.y, segStart.x, segStart.y, segEnd.x, segEnd.y);
    }
    
    /**
     * Twice the signed area of the triangle. The sign tells on which side of the line
     * lineStart→lineEnd point lies; 0 when collinear.
     */
    public static float cross(final Point2 lineStart, final Point2 lineEnd, final Point2 point) {
        return (lineStart.x - point.x) * (lineEnd.y - point.y) - (lineStart.y - point.y) * (lineEnd.x - point.x);
    }
    
    // Returns null when the two segments do not cross
    public static Float intersectionParameter(final Point2 startA, final Point2 endA, final Point2 startB, final Point2 endB) {
        // Opposite signs mean startB and endB lie on opposite sides of line A. The same test is
        // then applied to A's ends against line B.
        final float crossEndB = cross(startA, endA, endB);
        final float crossStartB = cross(startA, endA, startB);
        if (crossEndB * crossStartB < 0.0f) {
            final float crossStartA = cross(startB, endB, startA);
            // This value is derived from the other three instead of a fourth cross call. Example:
            // with A (0,0)-(2,0) and B (1,1)-(1,-1), crossEndB is -2, crossStartB is 2 and
            // crossStartA is -2, so crossEndA is 2.
            final float crossEndA = crossStartB + crossStartA - crossEndB;
            if (crossEndA * crossStartA < 0.0) {
                // Returns the fraction along A where the segments cross; in the example, -2/(-2-2)
                // gives 0.5, the point (1,0). An endpoint lying exactly on the other line makes
                // the product 0, so the method returns null.
                return crossStartA / (crossStartA - crossEndA);
            }
        }
        return null;
    }
    
    /**
     * Both Point2 objects change in place, so anything holding start or end sees the new values.
     */
    public void setEndpoints(final float startX, final float startY, final float endX, final float endY) {
        start.set(startX, startY);
        end.set(endX, endY);
    }
    
    @Override
    public String toString() {
        return "Line{e0=" + start + ", e1=" + end + ", e0HasArrow=" + startArrow + ", e1HasArrow=" + endArrow + '}';
    }
}
