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
    
    public Point2(final Point2 point2) {
        this.copyFrom(point2);
    }
    
    /**
     * Returns a new point; point2 is left unchanged.
     */
    public static Point2 translated(final Point2 point2, final float n, final float n2) {
        final Point2 point3 = new Point2();
        polarOffsetInto(point2, n, n2, point3);
        return point3;
    }
    
    public static float distance(final float n, final float n2, final float n3, final float n4) {
        final float n5 = n - n3;
        final float n6 = n2 - n4;
        return (float) Math.sqrt(n5 * n5 + n6 * n6);
    }
    
    public static float distanceTo(final Point2 point2, final Point2 point3) {
        return distance(point2.x, point2.y, point3.x, point3.y);
    }
    
    /**
     * Expects interleaved x,y pairs. An odd length throws when array[i + 1] is read past the end.
     */
    public static Point2[] fromFloats(final float[] array) {
        final Point2[] array2 = new Point2[array.length / 2];
        for (int i = 0; i < array.length; i += 2) {
            array2[i / 2] = new Point2(array[i], array[i + 1]);
        }
        return array2;
    }
    
    /**
     * n is the parameter: 0 gives (n2,n3), 1 gives (n4,n5), and values outside 0..1 extrapolate.
     */
    public static Point2 lerp(final float n, final float n2, final float n3, final float n4, final float n5) {
        return new Point2(n2 + n * (n4 - n2), n3 + n * (n5 - n3));
    }
    
    /**
     * Moves the list's own points, so every holder of those references sees the shift.
     */
    public static void translateAll(final List<Point2> list, final float n, final float n2) {
        for (int size = list.size(), i = 0; i < size; ++i) {
            list.get(i).translate(n, n2);
        }
    }
    
    // Offsets by distance n in the direction of n2 degrees
    public static void polarOffsetInto(final Point2 point2, final float n, final float n2, final Point2 point3) {
        // Angle 0 points along +x and 90 along +y. cos of 90° in double is not exactly 0, so x
        // picks up a tiny error.
        point3.set((float)(point2.x + n * Math.cos(Math.toRadians(n2))), (float)(point2.y + n * Math.sin(Math.toRadians(n2))));
    }
    
    /**
     * Inverse of fromFloats: x at even positions, y at odd ones.
     */
    public static float[] toFloatArray(final List<Point2> list) {
        final int size = list.size();
        final float[] array = new float[size * 2];
        for (int i = 0; i < size; ++i) {
            final Point2 point2 = list.get(i);
            array[i * 2] = point2.x;
            array[i * 2 + 1] = point2.y;
        }
        return array;
    }
    
    @Override
    public Point2 clone() {
        return new Point2(this);
    }
    
    public void translate(final float n, final float n2) {
        x += n;
        y += n2;
    }
    
    public void set(final float x, final float y) {
        this.x = x;
        this.y = y;
    }
    
    public void copyFrom(final Point2 point2) {
        this.x = point2.x;
        this.y = point2.y;
    }
}
