package text.util;

/**
 * Provides a simple interface that reports the size of the instance.
 */
public interface Sizable {

	/**
	 * Returned as a long, so sizes beyond the int range fit.
	 */
	long size();
}
