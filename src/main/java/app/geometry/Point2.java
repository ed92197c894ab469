/*
 * A mutable float point with static helpers for distance, interpolation, polar offsets and
 * conversion to and from interleaved float arrays. Instance methods change x and y in place, and
 * translateAll uses them to shift a whole list, so every holder of a shared Point2 sees the
 * change. clone and the copy constructor give independent points.
 */
package app.geometry;

import java.util.List;

public class Point2 
{
    public float x;
    public float y;
    
    public Point2() {
    }
    
    public Point2(final float x, final float y) {
        this.x = x;
        this.y = y;
    }
    
    /**
     * Copies the coordinates; a null other throws NullPointerException inside copyFrom.
     */
    public Point2(final Point2 other) {
        this.copyFrom(other);
    }
    
    /**
     * Returns a new point; origin is left unchanged.
     */
    public static Point2 translated(final Point2 origin, final float distance, final float degrees) {
        final Point2 result = new Point2();
        polarOffsetInto(origin, distance, degrees, result);
        return result;
    }
    
    public static float distance(final float x1, final float y1, final float x2, final float y2) {
        final float dx = x1 - x2;
        final float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
    
    public static float distanceTo(final Point2 a, final Point2 b) {
        return distance(a.x, a.y, b.x, b.y);
    }
    
    /**
     * Expects interleaved x,y pairs. An odd length throws when coords[i + 1] is read past the end.
     */
    public static Point2[] fromFloats(final float[] coords) {
        // A length of 6 gives three points: (c0,c1), (c2,c3) and (c4,c5).
        final Point2[] points = new Point2[coords.length / 2];
        for (int i = 0; i < coords.length; i += 2) {
            points[i / 2] = new Point2(coords[i], coords[i + 1]);
        }
        return points;
    }
    
    /**
     * t is the parameter: 0 gives (x1,y1), 1 gives (x2,y2), and values outside 0..1 extrapolate.
     */
    public static Point2 lerp(final float t, final float x1, final float y1, final float x2, final float y2) {
        return new Point2(x1 + t * (x2 - x1), y1 + t * (y2 - y1));
    }
    
    public static void translateAll(final List<Point2> points, final float dx, final float dy) {
        for (int size = points.size(), i = 0; i < size; ++i) {
            points.get(i).translate(dx, dy);
        }
    }
    
    // Offsets origin by distance in the direction of degrees, writing the result into out
    public static void polarOffsetInto(final Point2 origin, final float distance, final float degrees, final Point2 out) {
        // The angle runs from +x toward +y. From (1,1), a distance of 2 at 90 degrees gives (1,3).
        out.set((float)(origin.x + distance * Math.cos(Math.toRadians(degrees))), (float)(origin.y + distance * Math.sin(Math.toRadians(degrees))));
    }
    
    public static float[] toFloatArray(final List<Point2> points) {
        final int size = points.size();
        // The output is interleaved x,y, the same layout fromFloats reads.
        final float[] coords = new float[size * 2];
        for (int i = 0; i < size; ++i) {
            final Point2 point = points.get(i);
            coords[i * 2] = point.x;
            coords[i * 2 + 1] = point.y;
        }
        return coords;
    }
    
    @Override
    public Point2 clone() {
        // Builds the copy through the copy constructor instead of Object.clone, since Point2 does
        // not implement Cloneable.
        return new Point2(this);
    }
    
    public void translate(final float dx, final float dy) {
        x += dx;
        y += dy;
    }
    
    public void set(final float x, final float y) {
        this.x = x;
        this.y = y;
    }
    
    public void copyFrom(final Point2 other) {
        this.x = other.x;
        this.y = other.y;
    }
}
