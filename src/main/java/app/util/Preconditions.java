/*
 * Throws a RuntimeException with a fixed message when an object's nullness differs from the
 * expected one.
 */
package app.util;

public final class Preconditions {

    public static void requireNull(Object obj) {
        if (obj != null) {
            throw new RuntimeException("Expected a null object");
        }
    }

    public static void requireNonNull(Object obj) {
        if (obj == null) {
            throw new RuntimeException("Expected a non-null object");
        }
    }

}
