package com.meltalor.reportandrun.common.feedbacker;

import java.util.Collections;
import java.util.Map;

/**
 * Represents an event in the application that might trigger a given user interaction.
 */
public class Event {
    public final String name;
    public final String type;

    public final Map<String, String> parameters;

    /**
     * Parameters are always an empty immutable map when built through this constructor.
     */
    public Event(String name, String type) {
        this.name = name;
        this.type = type;
        this.parameters = Collections.emptyMap();
    }

    /**
     * For example, type "screen" and name "home" give "screen::home".
     */
    String describe() {
        return String.format("%s::%s", type, name);
    }
}
