/*
 * Stores feedback state as one JSON document in a file: cool-off expiry times, saved artifacts by
 * guid, a global enabled flag and the guids of interactions already shown. Every call reads the
 * whole file again, and each write reads it, changes one part and rewrites the whole file, so this
 * object caches no state. Queries go through getReader, which wraps a freshly read snapshot in
 * ArtifactStateView.
 */
package com.meltalor.reportandrun.common.feedbacker;

import androidx.annotation.Keep;

import app.util.JsonUtils;
import app.util.ObjectUtils;

import com.meltalor.reportandrun.common.feedbacker.data.Interaction;
import com.meltalor.reportandrun.common.feedbacker.data.InteractionArtifact;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileArtifactRepository implements FeedbackStorage {

    @Keep
    static class ArtifactData {
        public Map<String, Long> coolOffs = new HashMap<>();
        public Map<String, InteractionArtifact> artifactMap = new HashMap<>();
        public Boolean isEnabled = true;
        public List<String> disabledInteractions = new ArrayList<>();
    }

    private final String path;

    public FileArtifactRepository(String path) {
        this.path = path;
    }

    /**
     * Replaces the whole file and passes on any failure to open it.
     */
    private void writeData(ArtifactData data) throws IOException {
        try (PrintWriter out = new PrintWriter(path)) {
            out.println(JsonUtils.toJson(data));
        }
    }

    @Override
    public void saveArtifact(Interaction interaction, InteractionArtifact artifact) throws IOException {
        ArtifactData data = readData();

        data.artifactMap.put(artifact.guid, artifact);
        writeData(data);
    }

    @Override
    public boolean isInteractionEnabled(Interaction interaction) throws IOException {
        return getReader().isInteractionEnabled(interaction);
    }

    @Override
    public void markInteractionShown(Interaction interaction) throws IOException {
        ArtifactData data = readData();
        // This is a list, so marking the same interaction twice stores its guid twice.
        data.disabledInteractions.add(interaction.guid);
        writeData(data);
    }

    @Override
    public boolean clear() {
        // Deleting the file resets everything, since the next read finds no file and returns
        // defaults; it returns false when there was no file to delete.
        return new File(path).delete();
    }

    @Override
    public List<InteractionArtifact> getArtifacts() throws IOException {
        return getReader().getArtifacts();
    }

    @Override
    public FeedbackState getReader() throws IOException {
        return new ArtifactStateView(readData());
    }

    @Override
    public long getCoolOffRemaining(Interaction interaction, Date now) throws IOException {
        return getReader().getCoolOffRemaining(interaction, now);
    }

    @Override
    public void setCoolOff(Interaction interaction, long amountToCoolOff) throws IOException {
        ArtifactData data = readData();
        // Stores an absolute expiry time, not a length: at now = 1,000,000 ms with 60,000 ms the
        // stored value is 1,060,000.
        data.coolOffs.put(interaction.guid, new Date().getTime() + amountToCoolOff);
        writeData(data);
    }

    @Override
    public List<InteractionArtifact> getArtifactsFor(Interaction interaction) throws IOException {
        return getReader().getArtifactsFor(interaction);
    }

    public ArtifactData readData() throws IOException {
        ArtifactData data;
        try (FileReader reader = new FileReader(path)) {
            // firstNonNull turns a null parse result into fresh defaults; other read or parse
            // errors propagate to the caller.
            data = ObjectUtils.firstNonNull(JsonUtils.fromJsonReader(reader, ArtifactData.class), new ArtifactData());
        } catch (FileNotFoundException ex) {
            data = new ArtifactData();
        }
        return data;
    }

    @Override
    public boolean isEnabled() throws IOException {
        return getReader().isEnabled();
    }
}
