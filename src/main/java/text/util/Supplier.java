package text.util;

/**
 * @param <T> The type produced by this supplier.
 */
public interface Supplier<T> {

	/**
	 * Gets a result.
	 * @return a result.
	 */
	public T get();
}
