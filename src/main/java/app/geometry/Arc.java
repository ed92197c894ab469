/*
 * An arc shape given by a point and a radius, both fixed at construction.
 */
package app.geometry;

public class Arc extends Shape
{
    public final Point2 point;
    public final float radius;
    
    public Arc(final Point2 point, final float radius) {
        this.point = point;
        this.radius = radius;
    }
}
