package path;

import java.util.List;

import app.geometry.Point2;
import app.geometry.Shape;

/**
 * One reading of the drawn points. PathSimplifier measures the valid features and builds the shape
 * of the lowest.
 */
public abstract class Feature {

	//region fields -----------------------------------------------------------------------------------------------------

	/** The name of this feature. */
	protected String name;

	/** The points this feature considered. */
	protected List<Point2> points;

	//endregion

	/**
	 * Creates a new instance of a {@code Feature}.
	 * @param points the points considered.
	 */
	public Feature(List<Point2> points) {
		// Held by reference, not copied. PathSimplifier passes its own live list, which grows with
		// later accepted points.
		this.points = points;
	}

	/**
	 * The name of this feature (as it would apply to a shape name)
	 * @return the name of this feature.
	 */
	public String getName() {
		// Null unless a subclass assigns it.
		return name;
	}

	/**
	 * Returns whether this feature represents a valid solution given the points and constraints.
	 * @return {@code true} if the points present are valid for this feature type; {@code false} otherwise.
	 */
	public boolean isValid() {
		// By default any points are accepted. Subclasses override this to reject, and rejected
		// features are never measured.
		return true;
	}

	/**
	 * Gets a value indicating how far the set of points deviate from this feature; lower values mean a better fit.
	 * @return a measure of how well the set of points compose this feature.
	 */
	public abstract float measure();

	/**
	 * Creates a shape for this feature.
	 * @return this feature's {@link Shape} definition.
	 */
	public abstract Shape createShape();

	/**
	 * Defines a factory that can create the feature type encapsulated.
	 */
	public interface Factory {

		/**
		 * Creates a {@link Feature} from the provided point buffer.
		 * @param points the points submitted by the user.
		 * @return the {@link Feature} shape encapsulated by the incoming data.
		 */
		Feature create(List<Point2> points);
	}
}
