package text.util;

/**
 * @param <T> the type of object tested against this predicate.
 */
public interface Predicate<T> {

	/**
	 * Evaluates the state of the provided {@code object}.
	 * @param object the object to evaluate.
	 * @return the evaluated state of the provided {@code object}.
	 */
	boolean test(T object);
}
