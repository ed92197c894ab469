/*
 * Holds one fixed int constant, resId, for other code to reference.
 */
package app.res;

public final class ResourceIds 
{
    public static final int resId = 2131820615;
}
