/*
 * Holds the single integer key, fixed when the class loads, under which view tags are stored.
 */
package view.tags;

public final class TagKeys {
    public static final int tagKey;

    static {
        int id = 2131297058;
        tagKey = id;
    }

}
