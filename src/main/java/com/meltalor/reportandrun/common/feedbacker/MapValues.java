/*
 * Reads typed values from string-valued parameter maps, using the default only when the key is
 * missing.
 */
package com.meltalor.reportandrun.common.feedbacker;

import java.util.Map;

public final class MapValues {
    public static boolean getBoolean(Map<String, String> map, String key, boolean defaultValue) {
        if (!map.containsKey(key)) {
            return defaultValue;
        }
        // Only the exact text "true" gives true; "TRUE" or "1" give false.
        return map.get(key).equals(String.valueOf(true));
    }

    public static int getInt(Map<String, String> map, String key, int defaultValue) {
        if (!map.containsKey(key)) {
            return defaultValue;
        }
        // Text that is not a number throws NumberFormatException.
        return Integer.parseInt(map.get(key));
    }
}
