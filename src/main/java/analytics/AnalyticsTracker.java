package analytics;

import android.os.Bundle;
import android.util.Log;

/**
 * The app's one analytics tracker, under the names its callers use (logEvent, track, trackEvent,
 * trackScreen, trackView, logAction, logError, logException). It keeps no sink of its own: each
 * call goes to the config that join's source gives at that moment (the application's
 * feedbackerConfig, built in onCreate), and is dropped while there is none.
 */
public final class AnalyticsTracker implements FeedbackerConfig {

    public interface ConfigSource {
        FeedbackerConfig get();
    }

    private static final String TAG = "AnalyticsTracker";
    private static final int MAX_PARAM_VALUE_LENGTH = 100;
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private volatile ConfigSource source;

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public AnalyticsTracker join(ConfigSource source) {
        this.source = source;
        return this;
    }

    private FeedbackerConfig config() {
        final ConfigSource current = source;
        final FeedbackerConfig config = current == null ? null : current.get();
        if (config == null) {
            Log.d(TAG, "Analytics not started yet, dropped");
        }
        return config;
    }

    private static Bundle single(String key, String value) {
        final Bundle params = new Bundle();
        if (value != null && value.length() > MAX_PARAM_VALUE_LENGTH) {
            value = value.substring(0, MAX_PARAM_VALUE_LENGTH);
        }
        params.putString(key, value);
        return params;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        final FeedbackerConfig config = config();
        if (config != null) {
            config.logEvent(name, params);
        }
    }

    @Override
    public void setUserProperty(String name, String value) {
        final FeedbackerConfig config = config();
        if (config != null) {
            config.setUserProperty(name, value);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        final FeedbackerConfig config = config();
        if (config != null) {
            config.setEnabled(enabled);
        }
    }

    public void logEvent(String name) {
        logEvent(name, null);
    }

    public void track(String event) {
        logEvent(event, null);
    }

    public void track(String event, Bundle params) {
        logEvent(event, params);
    }

    public void trackEvent(String event) {
        logEvent(event, null);
    }

    public void trackEvent(String event, String value) {
        logEvent(event, single("value", value));
    }

    public void trackScreen(String screenEvent, Bundle params) {
        logEvent(screenEvent, params);
    }

    public void trackView(String view) {
        logEvent(AnalyticsEvents.screen(view), null);
    }

    public void logAction(String action) {
        logEvent(AnalyticsEvents.eventName("action", action), null);
    }

    /**
     * Logs the "error" event with the code as its error_code.
     */
    public void logError(String errorCode) {
        logEvent("error", single("error_code", errorCode));
    }

    /**
     * Logs the "error" event with the exception's class as its exception_type; the message and
     * stack trace stay on the device.
     */
    public void logException(Throwable error) {
        Log.e(TAG, "Exception reported", error);
        logEvent("error", single("exception_type", error == null ? "null" : error.getClass().getSimpleName()));
    }
}
