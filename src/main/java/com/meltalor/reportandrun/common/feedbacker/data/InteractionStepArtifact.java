package com.meltalor.reportandrun.common.feedbacker.data;

import java.util.Date;
import java.util.Map;

/**
 * Record of one processed step, held in InteractionArtifact.stepArtifacts.
 */
public class InteractionStepArtifact {
    public String stepId;

    /**
     * Date and time when this interaction step history item was created.
     */
    public Date created;

    /**
     * Date and time when this interaction step history item was modified.
     */
    public Date modified;

    public Map<String, String> result;
}
