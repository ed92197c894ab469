package text.util;

/**
 * Provides a simple wrapper for several "Math" utilities as well as
 * simple Math calculations.
 */
public final class MathUtils {

	public static float clamp(float what, float from, float to) {
		// Expects from <= to. A NaN what is returned unchanged.
		return (what < from) ? from : (what > to) ? to : what;
	}

}
