/*
 * Holds a single integer constant, resourceId, for use elsewhere.
 */
package viewmodel;

public final class ViewIds {
	public static final int resourceId = 2131297059;

}
