package app.drawing.shape;

import core.Annotation;

/**
 * Handle which allows a shape to be manipulated
 */
public interface ShapeHandle {
	/**
	 * @return X coordinate of the handle
	 */
	float getX();

	/**
	 * @return Y coordinate of the handle
	 */
	float getY();

	/**
	 * @return <code>true</code> for a handle at an end point of the shape
	 */
	boolean isEndpoint();

	/**
	 * @return <code>true</code> for a handle at an arrow end of the shape
	 */
	boolean isArrow();

	/**
	 * @return Shape which owns this handle
	 */
	Annotation getShape();

	/**
	 * @return Distance from the queried point to the handle
	 */
	float getDistance();

	/**
	 * Update the position of the handle and modify the shape
	 *
	 * @param x
	 * 		to add to handle X
	 * @param y
	 * 		to add to handle Y
	 */
	void moveBy(float x, float y);

	/**
	 * @return <code>true</code> if this handle can be merged with the other handle
	 */
	boolean canMergeWith(ShapeHandle other);

	/**
	 * Move the handle to a new position. The difference between this and {@link #moveBy(float, float)} being that the
	 * handle keeps track of its own x/y location.
	 *
	 * @param x
	 * 		X image coordinate
	 * @param y
	 * 		Y image coordinate
	 */
	void moveTo(float x, float y);
}
