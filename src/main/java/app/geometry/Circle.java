/*
 * Represents a circle and fits one to a list of points using the centroid and the mean distance
 * from it. CircleFit pairs the fitted circle with a residual that measures how poorly the points
 * match it. pointAlongDirection returns a point at a set distance from one point toward another.
 */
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
    public static CircleFit fit(final List<Point2> points) {
        // An empty list makes size 0, so the center and the mean radius come out as NaN from 0/0
        // rather than throwing.
        final int size = points.size();
        float sumX = 0.0f;
        float sumY = 0.0f;
        for (int i = 0; i < size; ++i) {
            final Point2 point = points.get(i);
            sumX += point.x;
            sumY += point.y;
        }
        final float centerX = sumX / size;
        final float centerY = sumY / size;
        float distanceSum = 0.0f;
        float dx;
        float dy;
        for (int j = 0; j < size; ++j) {
            final Point2 point = points.get(j);
            dx = point.x - centerX;
            dy = point.y - centerY;
            distanceSum = (float)(distanceSum + Math.sqrt(dx * dx + dy * dy));
        }
        final float meanRadius = distanceSum / size;
        float residual = 0.0f;
        for (int k = 0; k < size; ++k) {
            final Point2 point = points.get(k);
            dx = point.x - centerX;
            dy = point.y - centerY;
            // Example: for the points (0,0), (2,0), (0,2) and (2,2), the center is (1,1) and each
            // distance is √2. meanRadius is then √2 and the residual is 0.
            residual = (float) (residual + Math .abs(Math.sqrt(dx * dx + dy * dy) - meanRadius));
        }
        return new CircleFit(new Circle(new Point2(centerX, centerY), meanRadius), residual);
    }
    
    /**
     * Returns the point distance away from (fromX,fromY) toward (towardX,towardY). From (0,0)
     * toward (3,4) with distance = 10 this is (6,8).
     */
    public static Point2 pointAlongDirection(final float towardX, final float towardY, final float fromX, final float fromY, final float distance) {
        final float dx = towardX - fromX;
        final float dy = towardY - fromY;
        final float length = (float) Math.sqrt(dx * dx + dy * dy);
        // Coincident points give no direction, so the result is offset along +x by distance.
        // Returning here also avoids dividing by the zero length computed above.
        if (dx == 0.0f && dy == 0.0f) {
            return new Point2(fromX + distance, fromY);
        }
        return new Point2(fromX + distance * dx / length, fromY + distance * dy / length);
    }
}
