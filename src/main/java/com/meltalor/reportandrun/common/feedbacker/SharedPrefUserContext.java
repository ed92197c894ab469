/*
 * Tracks the current feedback interaction in memory and keeps event counts and the last
 * interaction time in a SharedPreferences file. Starting, stopping, ending and completing an
 * interaction each stamp the current time; getLastInteractionTime reads it back, or -1 if none was
 * stored. Counts are ints stored under "METRIC::" plus an event name or type.
 */
package com.meltalor.reportandrun.common.feedbacker;

import android.content.SharedPreferences;
import android.util.Log;

import com.meltalor.reportandrun.common.feedbacker.data.Interaction;

import java.util.Date;

/**
 * Keeps the current interaction and metric counts in shared preferences
 */
public class SharedPrefUserContext implements IUserContext {
    private final SharedPreferences preferences;

    /**
     * This is held only in this object, not in preferences, so a new instance starts with null.
     */
    private Interaction currentInteraction;

    public SharedPrefUserContext(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static String metricKeyForA(String eventName) {
        return "METRIC::" + eventName;
    }

    public static String metricKeyOfA(Event event) {
        return metricKeyForA(event.name);
    }

    /**
     * This builds the same key format as metricKeyForA, so names and types share one key space,
     * and a type equal to some event's name shares that count.
     */
    public static String metricKeyForB(String eventType) {
        return "METRIC::" + eventType;
    }

    public static String metricKeyOfB(Event event) {
        return metricKeyForB(event.type);
    }

    private void recordInteractionTime() {
        preferences.edit().putLong("last_interaction_time_key", new Date().getTime()).apply();
    }

    @Override
    public void recordMetric(Event evt) {
        // Both counters read the current value and write it plus one in a single edit: name
        // "export" at 3 becomes 4. If name and type are equal, both puts hit one key and the count
        // rises by one only.
        preferences
                .edit()
                .putInt(metricKeyOfA(evt), getCountForB(evt.name) + 1)
                .putInt(metricKeyOfB(evt), getCountForA(evt.type) + 1)
                .apply();
    }

    @Override
    public void endInteraction() {
        currentInteraction = null;
        recordInteractionTime();
    }

    @Override
    public void startInteraction(Interaction interaction) {
        // Any interaction still current is stopped first; if it is the same one, it is stopped and
        // set again, and the time is recorded twice.
        if (currentInteraction != null) {
            stopInteraction(currentInteraction);
        }
        currentInteraction = interaction;
        recordInteractionTime();
    }

    @Override
    public boolean clear() {
        // commit writes synchronously and reports success; it wipes the counts and the last time,
        // but not currentInteraction.
        return preferences.edit().clear().commit();
    }

    @Override
    public void stopInteraction(Interaction interaction) {
        if (interaction == null) {
            Log.w("SharedPrefUserContext", "stopInteraction: stopping a null interaction");
        }
        // A mismatch is only logged, and the current interaction is cleared either way.
        if (currentInteraction != null && currentInteraction != interaction) {
            Log.w("SharedPrefUserContext", String.format("startInteraction: Current interaction '%s' != '%s'", currentInteraction.guid, interaction == null ? null : interaction.guid));
        }
        currentInteraction = null;
        recordInteractionTime();
    }

    @Override
    public Object getMetric(String key) throws RetrievalException {
        // A key without the prefix throws; an unknown key with the prefix reads as 0.
        if (!key.startsWith("METRIC::")) {
            throw new RetrievalException();
        }

        return preferences.getInt(key, 0);
    }

    @Override
    public long getLastInteractionTime() {
        return preferences.getLong("last_interaction_time_key", -1);
    }

    @Override
    public Interaction getCurrentInteraction() {
        return currentInteraction;
    }

    @Override
    public void beginInteraction(Interaction interaction) {
        startInteraction(interaction);
    }

    /**
     * Records the completion time, so the syncer, which skips runs older than the last
     * interaction, sends the new answers.
     */
    @Override
    public void markCompleted(Interaction interaction) {
        recordInteractionTime();
    }

    public int getCountForA(String eventName) {
        return preferences.getInt(metricKeyForA(eventName), 0);
    }

    public int getCountForB(String eventType) {
        return preferences.getInt(metricKeyForB(eventType), 0);
    }
}
