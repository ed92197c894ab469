/*
 * Stores values per Option and acts as a Glide Key: updateDiskCacheKey walks the map in its own
 * order and lets each Option's updater mix its value into the digest. Lookups fall back to an
 * Option's default only when it has no entry, and equality and hash follow the map contents.
 */
package app.options;

import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
  private final SimpleArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

  @Override
  public void updateDiskCacheKey(final MessageDigest messageDigest) {
    for (int i = 0; i < values.size(); i++) {
      Option<?> key = values.keyAt(i);
      updateOption(key, values.valueAt(i), messageDigest);
    }
  }

  public <T> T get(Option<T> option) {
    // containsKey, not a null check, picks the branch, so a value explicitly set to null comes
    // back as null instead of the default.
    return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
  }

  public void putAll(Options options) {
    // Entries from the argument overwrite ones here whose Option has the same key string.
    values.putAll(options.values);
  }

  public <T> Options set(Option<T> option, T object) {
    values.put(option, object);
    return this;
  }

  private static <T> void updateOption(Option<T> option, Object o, MessageDigest messageDigest) {
    option.update((T) o, messageDigest);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return this.values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return this.values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + values + '}';
  }
}
