package kotlin.base;

/**
 * Represents a value with lazy initialization.
 */
public interface Lazy<T> {
    /**
     * Gets the lazily initialized value of the current [Lazy] instance.
     */
    T getValue();

    /**
     * Returns `true` if a value for this [Lazy] instance has already been initialized,
     * and `false` otherwise.
     */
    boolean isInitialized();
}
