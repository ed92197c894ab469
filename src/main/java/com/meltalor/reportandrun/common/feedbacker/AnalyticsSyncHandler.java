/*
 * Turns one stored feedback artifact into a single analytics event. Each step's result pairs
 * become bundle parameters named by step id and key. The event name comes from the interaction
 * GUID. The handler reports success in every case, so ArtifactSyncer marks the artifact synced
 * once the event is logged.
 */
package com.meltalor.reportandrun.common.feedbacker;

import android.os.Bundle;

import com.meltalor.reportandrun.common.feedbacker.data.InteractionArtifact;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionStepArtifact;

import java.util.Map;

import analytics.FeedbackerConfig;

public class AnalyticsSyncHandler implements ArtifactSyncer.SyncHandler {
    private final FeedbackerConfig analytics;

    public AnalyticsSyncHandler(FeedbackerConfig analytics) {
        this.analytics = analytics;
    }

    /**
     * Replaces each run of characters outside letters, digits and underscore with one underscore;
     * for example "step.1_q a" becomes "step_1_q_a".
     */
    static String sanitizeEventName(String s) {
        return s.replaceAll("[^a-zA-Z0-9_]+", "_");
    }

    @Override
    public boolean handle(InteractionArtifact artifact) {
        Bundle bundle = new Bundle();
        for (InteractionStepArtifact stepArtifact : artifact.stepArtifacts) {
            for (Map.Entry<String, String> entry : stepArtifact.result.entrySet()) {
                // Values are sanitized as well as keys, so free text in a result loses its spaces
                // and punctuation.
                bundle.putString(sanitizeEventName(stepArtifact.stepId + "_" + entry.getKey()), sanitizeEventName(entry.getValue()));
            }
        }
        analytics.logEvent(sanitizeEventName("fbkr_" + artifact.interactionGUID), bundle);
        return true;
    }
}
