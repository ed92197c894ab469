package app.geometry;

/**
 * Common supertype of the geometric shapes a freehand stroke is fitted to ({@link Arc},
 * {@link Circle}, {@link Line}, {@link Polygon}, {@link Wedge}). It holds no state; the stroker
 * tells the kinds apart by their class.
 */
public abstract class Shape {
}
