package text.util;

/**
 * A collection of utilities for working with text.
 */
public final class StringUtils {

    public static String nullToEmpty(String value) {
        return (value == null) ? "" : value;
    }

	/**
	 * Compares two strings, considering empty arguments as equal.
	 * @param x the first string in the comparison.
	 * @param y the second string in the comparison.
	 * @return {@code true} if both strings are equal, or if one is empty and the other is null; {@code false} otherwise.
	 */
	public static boolean equalsIgnoreEmpty(final String x, final String y) {
		// The same reference, including both null, counts as equal.
		if (x == y) {
			return true;
		}
		boolean xIsEmpty = isNullOrEmpty(x);
		boolean yIsEmpty = isNullOrEmpty(y);
		// null and "" count as equal. Everything else is a case-sensitive equals.
		if (xIsEmpty && yIsEmpty) {
			return true;
		} else if (x != null) {
			return x.equals(y);
		} else if (y != null) {
			return y.equals(x);
		} else {
			return false;
		}
	}

	/**
	 * Queries a value to see whether it is null or empty.
	 * @param what the string to query.
	 * @return {@code true} if {@code what} is null or empty.
	 */
	public static boolean isNullOrEmpty(final String what) {
		return what == null || what.isEmpty();
	}

	/**
	 * Queries a value to see whether it is null, empty or only whitespace.
	 * @param what the string to query.
	 * @return {@code true} if {@code what} is null, empty or only whitespace.
	 */
	public static boolean isBlank(final String what) {
		// trim strips only characters up to U+0020, so other Unicode spaces count as content.
		return what == null || what.trim().isEmpty();
	}

	/**
	 * Guards against {@link NullPointerException}'s by at least returning something -- when {@code what} is null, an empty
	 * {@code String} is returned (you better make sure you're ready for the possibility of an empty {@code String}, too!).
	 * @param what the {@code String} to guard against {@code null}.
	 * @return {@code what} or an empty {@code String}, if {@code what} is {@code null}.
	 */
	public static String emptyIfNull(final String what) {
		return what == null ? "" : what;
	}

	/**
	 * Repeats a string {@code count} times.
	 * @param value the string to repeat.
	 * @param count the number of times to repeat the provided value.
	 * @return the repeated value.
	 */
	public static String repeat(String value, int count) {
		// A count of zero or less gives an empty string. A null value is appended as the text
		// "null".
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < count; i++) {
			builder.append(value);
		}
		return builder.toString();
	}

	/**
	 * Strips the trailing whitespace.
	 * @param what the {@code String} with potential trailing whitespace to remove.
	 * @return the {@code String} with trailing whitespace cleaned up.
	 */
	public static String stripTrailing(String what) {
		// Without the UNICODE_CHARACTER_CLASS flag, \s matches only ASCII whitespace. A null
		// argument throws.
		return what.replaceAll("\\s+$", "");
	}

	/**
	 * Trims the kept prefix and then appends the ellipsis, so the result can exceed length:
	 * ("hello world", 5, "...") gives "hello...". A negative length leaves only the ellipsis.
	 */
	public static String truncate(String what, int length, String ellipsis) {
		if (what.length() <= length) {
			return what;
		} else {
			return what.substring(0, Math.max(0, length)).trim() + ellipsis;
		}
	}
}
