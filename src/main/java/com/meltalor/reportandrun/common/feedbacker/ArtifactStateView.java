/*
 * Answers FeedbackState queries by reading one FileArtifactRepository.ArtifactData snapshot and
 * never writing to it. Enabled checks look up the disabled-GUID set. Artifact lists come from the
 * artifact map, and cool-off time comes from the per-interaction cool-off map.
 */
package com.meltalor.reportandrun.common.feedbacker;

import com.meltalor.reportandrun.common.feedbacker.data.Interaction;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionArtifact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ArtifactStateView implements FeedbackState {
    private final FileArtifactRepository.ArtifactData artifactData;

    public ArtifactStateView(FileArtifactRepository.ArtifactData artifactData) {
        this.artifactData = artifactData;
    }

    @Override
    public boolean isInteractionEnabled(Interaction interaction) {
        return !artifactData.disabledInteractions.contains(interaction.guid);
    }

    @Override
    public List<InteractionArtifact> getArtifacts() {
        // Copies the map values into a new list, so callers can change the list without touching
        // the map.
        return new ArrayList<>(artifactData.artifactMap.values());
    }

    @Override
    public long getCoolOffRemaining(Interaction interaction, Date now) {
        Long lesserCoolOff = artifactData.coolOffs.get(interaction.guid);
        // The stored value is an end time in milliseconds. Stored 10000 with now at 4000 gives
        // 6000. The result drops below zero once that time has passed, and it is -1 when no
        // cool-off is stored.
        return lesserCoolOff == null ? -1L : lesserCoolOff - now.getTime();
    }

    @Override
    public List<InteractionArtifact> getArtifactsFor(Interaction interaction) {
        // Scans every artifact and keeps those whose interactionGUID equals the interaction's
        // guid, in the map's iteration order.
        Collection<InteractionArtifact> artifacts = artifactData.artifactMap.values();
        List<InteractionArtifact> artifactsOfMyInteraction = new ArrayList<>();
        for (InteractionArtifact artifact : artifacts) {
            if (artifact.interactionGUID.equals(interaction.guid)) {
                artifactsOfMyInteraction.add(artifact);
            }
        }
        return artifactsOfMyInteraction;
    }

    @Override
    public boolean isEnabled() {
        return artifactData.isEnabled;
    }
}
