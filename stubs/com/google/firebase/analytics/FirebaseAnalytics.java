// Stand-in for com.google.firebase.analytics.FirebaseAnalytics: checks events and user properties
// by Firebase's rules and writes the accepted ones to the log (tag "FA") instead of sending them.
// Nothing is logged while collection is disabled.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FA";
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};

    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Null when name is a valid name of at most maxLength characters, else why it is not.
     */
    private static String nameProblem(String name, int maxLength) {
        if (name == null || name.isEmpty()) {
            return "name is empty";
        }
        if (name.length() > maxLength) {
            return "name is longer than " + maxLength + " characters";
        }
        if (!Character.isLetter(name.charAt(0)) || !name.matches("[a-zA-Z0-9_]+")) {
            return "name must start with a letter and hold only letters, digits and underscores";
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return "name uses the reserved prefix " + prefix;
            }
        }
        return null;
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        final String problem = nameProblem(name, 40);
        if (problem != null) {
            Log.w(TAG, "Event dropped, " + problem + ": " + name);
            return;
        }
        // Only the parameter count is checked; the library also checks each parameter's name and
        // value length.
        if (params != null && params.size() > 25) {
            Log.w(TAG, "Event dropped, more than 25 parameters: " + name);
            return;
        }
        Log.i(TAG, "Logging event: " + name + (params == null ? "" : " " + params));
    }

    public void setUserProperty(String name, String value) {
        if (!collectionEnabled) {
            return;
        }
        final String problem = nameProblem(name, 24);
        if (problem != null) {
            Log.w(TAG, "User property dropped, " + problem + ": " + name);
            return;
        }
        if (value != null && value.length() > 36) {
            Log.w(TAG, "User property dropped, value longer than 36 characters: " + name);
            return;
        }
        Log.i(TAG, "Setting user property: " + name + " = " + value);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        // The flag is kept only in memory, so a new process starts enabled again; the library
        // persists this setting across app runs.
        collectionEnabled = enabled;
        Log.i(TAG, "Analytics collection " + (enabled ? "enabled" : "disabled"));
    }
}
