package app.geometry;

import java.util.List;

public class Wedge extends Shape
{
    public final Point2 point;
    public final float radius;
    
    public Wedge(final Point2 point, final float radius) {
        this.point = point;
        this.radius = radius;
    }
    
    /**
     * Tries every index as a split point and scores each half's deviation from its chord. The
     * lowest score wins, with ties keeping the smaller index. That point is written into point and
     * its score returned.
     */
    public static float minimalSplit(final List<Point2> list, final Point2 point) {
        if (list.size() < 3) {
            throw new IllegalArgumentException("points must contain at least three points");
        }
        final int n = list.size() - 1;
        int n2 = 0;
        float n3 = Float.MAX_VALUE;
        for (int i = 0; i <= n; ++i) {
            final float n4 = Line.pathLength(list, 0, i) + Line.pathLength(list, i, n);
            if (n4 < n3) {
                n2 = i;
                n3 = n4;
            }
        }
        point.copyFrom(list.get(n2));
        return n3;
    }
}
