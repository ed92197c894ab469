package com.meltalor.reportandrun.common.feedbacker.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describes an action to be performed as part of an {@link Interaction}. Used by {@link Interaction#steps}
 * to describe how to proceed with a given interaction.
 */
public class InteractionStep {
    /**
     * Identifier for this step.
     */
    public String id;

    /**
     * Reference to an exercise implementation.
     */
    public String exercise;

    /**
     * Whether this step's execution marks the conclusion of the interaction.
     */
    public boolean concludesInteraction = false;

    /**
     * Positional parameters for the exercise.
     */
    public List<String> positionalParameters = new ArrayList<>();

    /**
     * Named parameters for the exercise.
     */
    public Map<String, String> namedParameters = new HashMap<>();
}
