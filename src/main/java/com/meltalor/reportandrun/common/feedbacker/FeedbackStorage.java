package com.meltalor.reportandrun.common.feedbacker;

import com.meltalor.reportandrun.common.feedbacker.data.Interaction;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionArtifact;

import java.io.IOException;

/**
 * Writable side of feedback state. getReader supplies a FeedbackState for reads.
 */
public interface FeedbackStorage extends FeedbackState {
    void saveArtifact(Interaction interaction, InteractionArtifact artifact) throws IOException;

    void markInteractionShown(Interaction interaction) throws IOException;

    /**
     * Returns whether clearing succeeded. Feedbacker.clearAll combines this with the user-context
     * clear.
     */
    boolean clear();

    FeedbackState getReader() throws IOException;

    void setCoolOff(Interaction interaction, long coolOff) throws IOException;

    /**
     * Stops the interaction from being offered again (the list isInteractionEnabled reads).
     */
    default void disable(Interaction interaction) throws IOException {
        markInteractionShown(interaction);
    }

    /**
     * Holds the interaction back for coolOff ms from now.
     */
    default void startCooldown(Interaction interaction, long coolOff) throws IOException {
        setCoolOff(interaction, coolOff);
    }
}
