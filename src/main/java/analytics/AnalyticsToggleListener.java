package analytics;

import android.content.Context;
import android.widget.CompoundButton;

import app.storage.ReportSettings;

/**
 * The analytics switch of the user details screen: stores the user's choice and turns collection
 * on or off at once. The choice is logged while collection is on, so turning it off still sends
 * that last event.
 */
public class AnalyticsToggleListener implements CompoundButton.OnCheckedChangeListener {

    private final Context context;

    public AnalyticsToggleListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        final ReportSettings settings = ReportSettings.load(context);
        settings.enableAnalytics = isChecked;
        settings.saveAnalyticsEnabled(context);

        final AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        if (isChecked) {
            tracker.setEnabled(true);
            tracker.logEvent(AnalyticsEvents.settingEvent("analytics", "ok"), null);
        } else {
            tracker.logEvent(AnalyticsEvents.settingEvent("analytics", "no"), null);
            tracker.setEnabled(false);
        }
    }
}
