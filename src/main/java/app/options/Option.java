/*
 * A typed, named setting whose identity is only its key string: equals and hashCode ignore the
 * default and the updater, so two Options with one key act as one map entry. Each carries a
 * default for when no value is set and an Updater2 that mixes the key bytes and a value into a
 * MessageDigest. Options from withDefault and withoutDefault share a do-nothing updater, so they
 * add nothing to any digest.
 */
package app.options;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class Option<T> {
  private final T defaultValue;
  private final Updater2<T> updater;
  private final String key;
  /**
   * Filled lazily from key and volatile, so a reader sees null or the whole array; two threads
   * racing both encode it and get equal bytes.
   */
  private volatile byte[] keyBytes;

  public static <T> Option<T> create(String variableName, T defaultValue, Updater2<T> updater) {
    return new Option<T>(variableName, defaultValue, updater);
  }

  private Option(String key, T defaultValue, Updater2<T> updater2) {
    // Glide's Preconditions reject a null or empty key and a null updater, so every Option has a
    // usable key and updater.
    this.key = Preconditions.checkNotEmpty(key);
    this.defaultValue = defaultValue;
    this.updater = Preconditions.checkNotNull(updater2);
  }

  private static <T> Updater2<T> emptyUpdater() {
    // The single shared no-op updater is cast to any T; it ignores every argument, so the type
    // never matters.
    return (Updater2<T>) noOpUpdater;
  }

  private byte[] getKeyBytes() {
    if (keyBytes == null) {
      // Uses Key.CHARSET so key bytes are encoded the same way for every digest.
      keyBytes = key.getBytes(Key.CHARSET);
    }
    return keyBytes;
  }

  public static <T> Option<T> withoutDefault(String variableName) {
    return create(variableName, null, emptyUpdater());
  }

  public static <T> Option<T> withDefault(String variableName, T defaultValue) {
    return create(variableName, defaultValue, emptyUpdater());
  }

  public T getDefaultValue() {
    return defaultValue;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{"
            + "key='"
            + key
            + '\''+'}';
  }

  public void update(T object, MessageDigest messageDigest) {
    // Key bytes are encoded once and reused for every later digest update of this Option.
    updater.update(getKeyBytes(), object, messageDigest);
  }

  public interface Updater2<T> {
    /**
     * Update the given digest.
     *
     * @param keyBytes         The key object bytes.
     * @param valueObject The object.
     * @param messageDigest The digest to update.
     */
    void update(byte[] keyBytes, T valueObject, MessageDigest messageDigest);
  }

  private static final Updater2<Object> noOpUpdater =
          new Updater2<Object>() {
            @Override
            public void update(final byte[] keyBytes, final Object valueObject, MessageDigest messageDigest) {
              // Do nothing.
            }
          };
}
