package cache.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * A no-op signature that does not change the digest.
 */
public final class EmptySignature implements Key {
  /**
   * There is one shared, stateless instance, and the private constructor keeps it the only one.
   */
  private static final EmptySignature EMPTY_SIGNATURE = new EmptySignature();

  /**
   * Returns the single shared instance.
   */
  public static EmptySignature getInstance() {
    return EMPTY_SIGNATURE;
  }

  private EmptySignature() {
    // Use the static instance.
  }

  /**
   * Adds no bytes, so the digest is the same as without a signature.
   */
  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
