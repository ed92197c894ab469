/*
 * Null-tolerant equality checks for boxed Boolean and Long values, plus inequality checks for
 * Handle and primitive boolean values.
 */
package app.util;

import settings.Handle;

public final class EqualityUtils {

    public static boolean equalsBooleans(Boolean b1, Boolean b2) {
        // The same reference, including both being null, counts as equal; a null first argument
        // against a non-null second is unequal.
        if (b1 == b2) return true;
        if (b1 != null) return b1.equals(b2);
        else return false;
    }

    public static boolean equalsLongs(Long l1, Long l2) {
        if (l1 == l2) return true;
        if (l1 != null) return l1.equals(l2);
        else return false;
    }

    public static boolean differsHandle(Handle value, Handle other) {
        // Compares references with !=, not equals.
        return value != other;
    }

    public static boolean differs(boolean local, boolean remote) {
        return local != remote;
    }

}
