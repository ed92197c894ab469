/*
 * Null-fallback helpers. firstNonNull returns the first non-null argument, or null when all are
 * null or none are passed. The OrDefault methods unbox a wrapper, or return the given default for
 * null.
 */
package app.util;

public class ObjectUtils {

    public static <T> T firstNonNull(T... objects) {
        for (T item : objects) {
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    public static int intOrZero(Integer value) {
        return intOrDefault(value, 0);
    }

    public static int intOrDefault(Integer value, int defaultValue) {
        return (value != null) ? value.intValue() : defaultValue;
    }

    public static long longOrDefault(Long value, long defaultValue) {
        return (value != null) ? value.longValue() : defaultValue;
    }

    public static boolean booleanOrDefault(Boolean value, boolean defaultValue) {
        return (value != null) ? value.booleanValue() : defaultValue;
    }
}
