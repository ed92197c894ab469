package com.meltalor.reportandrun.common.feedbacker.data;

import java.io.Serializable;
import java.util.List;

public class Interaction implements Serializable {
    public String guid;
    public String name;
    /**
     * The broker sorts ascending by this value, so lower values are tried first.
     */
    public int priority;
    public List<Hook> hooks;
    public long minTimeBetweenInteraction;
    public long minTimeBetweenAnyInteraction;
    /**
     * Activation is refused once the stored artifact count reaches this value, so zero always
     * blocks.
     */
    public int maxInteractions;
    public List<Precondition> preconditions;
    public List<InteractionStep> steps;

    /**
     * <p>Duration in milliseconds of the cool off period. Defaults to one day.</p>
     */
    public long cooldownDuration = 24 * 60 * 60 * 1000;
}
