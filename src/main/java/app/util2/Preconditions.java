/*
 * Gathers static helpers: checks that return their argument or throw, and comparisons returning
 * -1, 0 or 1.
 */
package app.util2;

import s8.b_2;

public final class Preconditions {
    static final b_2<Object, Object> IDENTITY = new IdentityFunction();

    public static <T> T requireNonNull(T object, String message) {
        if (object != null) {
            return object;
        }
        throw new NullPointerException(message);
    }

    public static int requirePositive(int value, String name) {
        if (value > 0) {
            return value;
        }
        // For value 0 and name "count" the message reads "count > 0 required but it was 0".
        throw new IllegalArgumentException(name + " > 0 required but it was " + value);
    }

    public static int compareInts(int x, int y) {
        if (x < y) {
            return -1;
        }
        return x > y ? 1 : 0;
    }

    public static int compareLongs(long x, long y) {
        if (x < y) {
            return -1;
        }
        return x > y ? 1 : 0;
    }

    public static boolean equal(Object a, Object b) {
        // True when both are null or the same reference; otherwise a non-null a decides through
        // its equals.
        return a == b || (a != null && a.equals(b));
    }

    static final class IdentityFunction implements b_2<Object, Object> {
    }
}
