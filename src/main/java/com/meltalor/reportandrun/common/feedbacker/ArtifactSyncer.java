/*
 * Pushes stored feedback artifacts to handlers registered per interaction GUID. Sync progress is
 * recorded in SharedPreferences as one timestamp per artifact. sync() starts at most one
 * background run at a time, guarded by the syncing flag. The flag is cleared when the run ends,
 * even if it throws. A run is skipped unless the user has interacted since the previous run.
 * Artifacts whose handler reports failure stay unmarked and are retried on a later run.
 */
package com.meltalor.reportandrun.common.feedbacker;

import android.content.SharedPreferences;
import android.util.Log;

import com.meltalor.reportandrun.common.feedbacker.data.InteractionArtifact;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import background.BackgroundExecutor;

public class ArtifactSyncer implements Syncer {
    private final SharedPreferences prefs;
    private final Map<String, SyncHandler> handlers = new HashMap<>();
    private final FeedbackState store;
    private long lastSyncTime = -1L;
    private final AtomicBoolean syncing = new AtomicBoolean(false);
    private final IUserContext userContext;

    public ArtifactSyncer(SharedPreferences prefs, FeedbackState store, IUserContext userContext) {
        this.prefs = prefs;
        this.store = store;
        this.userContext = userContext;

        // Nuke old feedbacker artifacts.
        int vers = prefs.getInt("version_key",-1);
        // A missing key reads as -1, so first use also wipes the preferences. The clear is applied
        // before the version is written, so later constructions skip the wipe.
        if (vers < 2) {
            prefs.edit().clear().apply();
            prefs.edit().putInt("version_key",2).apply();
        }
    }

    /**
     * Gives each artifact its own preference key, "sync_" plus its guid, holding the time it was
     * marked synced.
     */
    private static String artifactSyncKey(InteractionArtifact artifact) {
        return "sync_" + artifact.guid;
    }

    private void runSyncSafely() {
        try {
            syncArtifacts();
        } finally {
            // Resetting in finally keeps a thrown exception from leaving the flag true, which
            // would block every later sync.
            syncing.set(false);
        }
    }

    @Override
    public synchronized void sync() {
        Log.i("App/Fbkr/CIASService", "sync: ");
        // The check and the set happen inside this synchronized method, so two callers cannot both
        // start a run.
        if (syncing.get()) {
            Log.i("App/Fbkr/CIASService", "sync: already syncing");
            return;
        }
        syncing.set(true);
        BackgroundExecutor.getInstance().execute(() -> {
            runSyncSafely();
        });
    }

    public boolean isArtifactSynced(InteractionArtifact artifact) {
        // A missing key reads as -1, so only a stored positive timestamp counts as synced.
        return prefs.getLong(artifactSyncKey(artifact),-1) > 0L;
    }

    public boolean markArtifactSynced(InteractionArtifact artifact) {
        // Uses commit rather than apply, so the write finishes before the next artifact is handled
        // and the boolean reports whether it stuck.
        return prefs.edit().putLong(artifactSyncKey(artifact),new Date().getTime()).commit();
    }

    public final void registerHandler(String key, SyncHandler handler) {
        // Keys are matched against artifact.interactionGUID during sync, so each interaction has
        // exactly one handler, and registering a key twice throws.
        if (handlers.containsKey(key)) {
            throw new IllegalArgumentException(key + " already registered.");
        }
        handlers.put(key,handler);
    }

    public void syncArtifacts() {
        // Don't resend failed items for awhile.
        if (lastSyncTime > userContext.getLastInteractionTime()) {
            return;
        }
        // The time is stamped before sending, so a run that fails still counts as the last sync.
        lastSyncTime = new Date().getTime();

        try {
            List<InteractionArtifact> artifacts = store.getArtifacts();
            for (InteractionArtifact artifact : artifacts) {
                if (isArtifactSynced(artifact)) {
                    continue;
                }
                // The handler is found by the artifact's interactionGUID, so one must be
                // registered under that GUID for every stored interaction.
                if (handlers.get(artifact.interactionGUID).handle(artifact)) {
                    markArtifactSynced(artifact);
                    Log.i("App/Fbkr/CIASService", "syncSynchronously[SUCCESS]: " + artifact.interactionGUID + " " + artifact.guid);
                } else {
                    Log.i("App/Fbkr/CIASService", "syncSynchronously[FAILED]: " + artifact.interactionGUID + " " + artifact.guid);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface SyncHandler {
        boolean handle(InteractionArtifact artifact);
    }
}
