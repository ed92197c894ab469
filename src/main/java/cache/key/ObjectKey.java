package cache.key;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/** Uses the {@link Object#toString()} method to generate a unique cache key. */
public final class ObjectKey implements Key {
  private final Object object;

  /**
   * @param object Any {@link Object} (preferably with a toString that provides a representative
   *               unique string representation of the object).
   */
  public ObjectKey(Object object) {
    this.object = Preconditions.checkNotNull(object);
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // The digest uses toString while equals and hashCode use the object, so keys can differ yet
    // digest alike, or the reverse.
    messageDigest.update(object.toString().getBytes(Key.CHARSET));
  }

  @Override
  public boolean equals(Object o) {

    if (o instanceof ObjectKey) {
      ObjectKey other = ((ObjectKey) o);
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{"
            +   "object=" + object
            + '}';
  }
}
