// Stand-in for firebase-config's com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
// (the API with developer mode).
package com.google.firebase.remoteconfig;

/**
 * Immutable settings holding only a developer-mode flag, copied from a Builder where it defaults
 * to false.
 */
public class FirebaseRemoteConfigSettings {

    private final boolean developerModeEnabled;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.developerModeEnabled = builder.developerModeEnabled;
    }

    public boolean isDeveloperModeEnabled() {
        return developerModeEnabled;
    }

    public static class Builder {
        private boolean developerModeEnabled = false;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            this.developerModeEnabled = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
