package com.meltalor.reportandrun.common.feedbacker.data;

import java.util.Date;
import java.util.List;

/**
 * Artifact describing the steps required to complete the interaction, and the steps processed
 * so far.
 */
public class InteractionArtifact {
    /**
     * GUID {@link Interaction#guid}.
     */
    public String interactionGUID;

    /**
     * GUID of this interaction history item.
     */
    public String guid;

    /**
     * Date and time when this interaction history item was created.
     */
    public Date created;

    /**
     * Date and time when this interaction history was modified.
     */
    public Date modified;

    /**
     * The broker counts an interaction's artifacts against maxInteractions and takes the latest
     * modified time as its last run, so modified must be set.
     */
    public List<InteractionStepArtifact> stepArtifacts;

    /**
     * {@code true} if the interaction's {@link Interaction#steps} are exhausted.
     */
    public boolean complete;
}
