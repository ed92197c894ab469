/*
 * Read-only view of stored feedback state. It tells whether feedback is enabled at all and whether
 * an interaction is enabled, how long an interaction's cool-off has left, and which artifacts
 * exist overall or per interaction.
 */
package com.meltalor.reportandrun.common.feedbacker;

import com.meltalor.reportandrun.common.feedbacker.data.Interaction;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionArtifact;

import java.io.IOException;
import java.util.Date;
import java.util.List;

public interface FeedbackState {
    boolean isInteractionEnabled(Interaction interaction) throws IOException;

    List<InteractionArtifact> getArtifacts() throws IOException;

    /**
     * ArtifactStateView returns -1 when no cool-off is stored and a negative time once it has
     * passed.
     */
    long getCoolOffRemaining(Interaction interaction, Date now) throws IOException;

    List<InteractionArtifact> getArtifactsFor(Interaction interaction) throws IOException;

    boolean isEnabled() throws IOException;
}
