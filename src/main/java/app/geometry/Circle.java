package app.geometry;

import java.util.List;

public class Circle extends Shape
{
    public static class CircleFit 
    {
        public Circle circle;
        public float residual;
        
        public CircleFit(final Circle circle, final float residual) {
            this.circle = circle;
            this.residual = residual;
        }
    }
    
    public final Point2 center;
    public final float radius;
    
    public Circle(final Point2 center, final float radius) {
        this.center = center;
        this.radius = radius;
    }
    
    // Center is the centroid, radius the mean distance to it, residual the summed deviation from that radius
    public static CircleFit fit(final List<Point2> list) {
        final int size = list.size();
        float n = 0.0f;
        float n2 = 0.0f;
        for (int i = 0; i < size; ++i) {
            final Point2 point2 = list.get(i);
            n += point2.x;
            n2 += point2.y;
        }
        final float n3 = n / size;
        final float n4 = n2 / size;
        float n5 = 0.0f;
        float n6;
        float n7;
        double n8;
        for (int j = 0; j < size; ++j) {
            final Point2 point3 = list.get(j);
            n6 = point3.x - n3;
            n7 = point3.y - n4;
            n8 = n5;
            n5 = (float)(n8 + Math.sqrt(n6 * n6 + n7 * n7));
        }
        final float n9 = n5 / size;
        float n10 = 0.0f;
        for (int k = 0; k < size; ++k) {
            final Point2 point4 = list.get(k);
            n6 = point4.x - n3;
            n7 = point4.y - n4;
            n8 = n10;
            // The residual is a sum, not a mean, so it grows with the number of points.
            n10 = (float) (n8 + Math .abs(Math.sqrt(n6 * n6 + n7 * n7) - n9));
        }
        return new CircleFit(new Circle(new Point2(n3, n4), n9), n10);
    }
    
    /**
     * Returns the point n5 away from (n3,n4) toward (n,n2). From (0,0) toward (3,4) with n5 = 10
     * this is (6,8).
     */
    public static Point2 pointAlongDirection(final float n, final float n2, final float n3, final float n4, final float n5) {
        final float n6 = n - n3;
        final float n7 = n2 - n4;
        final float n8 = (float) Math.sqrt(n6 * n6 + n7 * n7);
        // Coincident points give no direction, so the offset falls back to the +x axis.
        if (n6 == 0.0f && n7 == 0.0f) {
            return new Point2(n3 + n5, n4);
        }
        return new Point2(n3 + n5 * n6 / n8, n4 + n5 * n7 / n8);
    }
}
