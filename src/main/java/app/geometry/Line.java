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
     * Nearest point to (n,n2) on the segment (n3,n4)-(n5,n6), never beyond its ends.
     */
    public static Point2 closestPoint(final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        return Point2.lerp(projectionParameter(n, n2, n3, n4, n5, n6), n3, n4, n5, n6);
    }
    
    /**
     * Fraction along the segment where (n,n2) projects, clamped to 0..1. On (0,0)-(10,0), point
     * (5,5) gives 0.5 and (20,0) gives 1. The endpoints must differ, or the denominator is 0.
     */
    public static float projectionParameter(final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        final float n7 = n5 - n3;
        final float n8 = n6 - n4;
        return MathUtils.clamp((n7 * (n - n3) + n8 * (n2 - n4)) / (n7 * n7 + n8 * n8), 0.0f, 1.0f);
    }
    
    /**
     * Sums how far the points strictly between indexes n and n2 lie from the chord
     * list[n]-list[n2]. Adjacent indexes give 0.
     */
    public static float pathLength(final List<Point2> list, final int n, final int n2) {
        return sumDistancesBetween(list, n, n2, list.get(n), list.get(n2));
    }
    
    public static float sumDistancesBetween(final List<Point2> list, final int n, final int n2, final Point2 point2, final Point2 point3) {
        float n3 = 0.0f;
        for (int i = n + 1; i < n2; ++i) {
            n3 += distanceToSegmentPoints(list.get(i), point2, point3);
        }
        return n3;
    }
    
    public static float sumDistances(final List<Point2> list, final Point2 point2, final Point2 point3) {
        final int size = list.size();
        float n2 = 0.0f;
        for (int i = 0; i < size; ++i) {
            n2 += distanceToSegmentPoints(list.get(i), point2, point3);
        }
        return n2;
    }
    
    /**
     * Same ratio as projectionParameter, clamped by branching instead. With coincident endpoints
     * the ratio is NaN, which takes the interior branch and yields NaN.
     */
    public static float distanceToSegment(final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
        final float n7 = n5 - n3;
        final float n8 = n6 - n4;
        final float n9 = ((n - n3) * n7 + (n2 - n4) * n8) / (n7 * n7 + n8 * n8);
        float n10 = n3;
        float n11 = n4;
        if (!(n9 <= 0.0f)) {
            if (n9 >= 1.0f) {
                n10 = n5;
                n11 = n6;
            }
            else {
                n10 = n3 + n9 * n7;
                n11 = n4 + n9 * n8;
            }
        }
        final float n12 = n - n10;
        final float n13 = n2 - n11;
        return (float) Math.sqrt(n12 * n12 + n13 * n13);
    }
    
    public static float distanceToSegmentPoints(final Point2 point2, final Point2 point3, final Point2 point4) {
        return distanceToSegment(point2.x, point2.y, point3.x, point3.y, point4.x, point4.y);
    }
    
    /**
     * Twice the signed area of the triangle. The sign tells on which side of the line
     * point2→point3 point4 lies; 0 when collinear.
     */
    public static float cross(final Point2 point2, final Point2 point3, final Point2 point4) {
        return (point2.x - point4.x) * (point3.y - point4.y) - (point2.y - point4.y) * (point3.x - point4.x);
    }
    
    // Returns null when the two segments do not cross
    public static Float intersectionParameter(final Point2 point2, final Point2 point3, final Point2 point4, final Point2 point5) {
        final float cross = cross(point2, point3, point5);
        final float cross2 = cross(point2, point3, point4);
        if (cross * cross2 < 0.0f) {
            final float cross3 = cross(point4, point5, point2);
            final float n = cross2 + cross3 - cross;
            if (n * cross3 < 0.0) {
                return cross3 / (cross3 - n);
            }
        }
        return null;
    }
    
    /**
     * Mutates the Point2 objects in place, including any passed to the constructor.
     */
    public void setEndpoints(final float n, final float n2, final float n3, final float n4) {
        start.set(n, n2);
        end.set(n3, n4);
    }
    
    @Override
    public String toString() {
        return "Line{e0=" + start + ", e1=" + end + ", e0HasArrow=" + startArrow + ", e1HasArrow=" + endArrow + '}';
    }
}
