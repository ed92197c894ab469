/*
 * A single-method test on a value that can serve as a lambda target.
 */
package app.util;

public interface Predicate<T> {
    boolean test(T input);
}
