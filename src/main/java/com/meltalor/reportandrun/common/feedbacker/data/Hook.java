/*
 * Pairs an event name with an event type that triggers an interaction.
 */
package com.meltalor.reportandrun.common.feedbacker.data;

public class Hook {
    public String event;
    public String eventType;
}
