/*
 * Keeps the consent flag in a field and mirrors it to Firebase's collection setting; logEvent and
 * setUserProperty check the field before passing calls on.
 */
package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's analytics to Firebase Analytics while the user allows it.
 */
public class FirebaseFeedbackerConfig implements FeedbackerConfig {

    private final FirebaseAnalytics analytics;
    private boolean enabled;

    public FirebaseFeedbackerConfig(FirebaseAnalytics analytics, boolean enabled) {
        this.analytics = analytics;
        // Going through setEnabled sets Firebase's collection flag from construction, not only the
        // field.
        setEnabled(enabled);
    }

    @Override
    public void logEvent(String name, Bundle params) {
        // While disabled, events are dropped here before reaching Firebase.
        if (enabled) {
            analytics.logEvent(name, params);
        }
    }

    @Override
    public void setUserProperty(String name, String value) {
        if (enabled) {
            analytics.setUserProperty(name, value);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        analytics.setAnalyticsCollectionEnabled(enabled);
    }
}
