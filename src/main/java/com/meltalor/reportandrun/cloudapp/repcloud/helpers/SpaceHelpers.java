/*
 * Holds a fixed, read-only table of named toolbar colours as opaque ARGB ints and resolves a
 * colour name to one of them, with light blue as the default.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.helpers;

import android.graphics.Color;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SpaceHelpers {

    public static final Map<String, Integer> COLOUR_MAP;
    static {
        Map<String, Integer> map = new HashMap<>();
        map.put("light_blue", Color.argb(255, 129, 212, 250));
        map.put("red", Color.argb(255, 255, 171, 145));
        map.put("light_green", Color.argb(255, 197, 225, 165));
        COLOUR_MAP = Collections.unmodifiableMap(map);
    }

    public static int defaultToolbarColour() {
        return COLOUR_MAP.get("light_blue");
    }

    public static String defaultToolbarLogo() {
        return "";
    }

    /**
     * Any name not in the table, including null, falls back to light blue rather than throwing, so
     * callers can pass unchecked values.
     */
    public static int getToolbarColour(String base) {
        if(COLOUR_MAP.containsKey(base)) {
            return COLOUR_MAP.get(base);
        }
        return COLOUR_MAP.get("light_blue");
    }
}
