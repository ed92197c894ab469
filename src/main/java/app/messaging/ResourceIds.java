/*
 * Holds one fixed resource id as a compile-time integer constant.
 */
package app.messaging;

public final class ResourceIds {
  public static final int resourceId = 2131820834;
}
