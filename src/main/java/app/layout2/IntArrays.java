/*
 * Unboxes a list of Integer into a new int array of the same length and order.
 */
package app.layout2;

import java.util.List;

/** Conversions of integer lists. */
public final class IntArrays {
    private IntArrays() {
    }

    public static int[] toIntArray(List<Integer> values) {
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            // A null element throws a NullPointerException while unboxing. An empty list gives an
            // empty array.
            result[i] = values.get(i);
        }
        return result;
    }
}
