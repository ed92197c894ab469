package analytics;

import android.os.Bundle;

/**
 * Where the app's analytics go: events, user properties, and the user's consent to collection.
 */
public interface FeedbackerConfig {

    void logEvent(String name, Bundle params);

    void setUserProperty(String name, String value);

    void setEnabled(boolean enabled);
}
