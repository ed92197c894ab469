/*
 * Creates events typed user_event, the type the built-in hooks listen for.
 */
package com.meltalor.reportandrun.common.feedbacker;

public final class UserEventFactory {
    public static Event createUserEvent(String eventName) {
        return new Event(eventName, "user_event");
    }
}
