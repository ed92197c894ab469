/*
 * Holds the user's profile and report appearance settings as public fields and moves them to and
 * from a private preferences file. load and getInstance both build a new object from the file on
 * every call, with no caching. save reloads the stored copy and compares it field by field to
 * decide whether to stamp a new modified time. It then logs analytics events and writes every
 * stored field in one synchronous commit. The analytics switch is written only by
 * saveAnalyticsEnabled and read without a full load by isAnalyticsEnabled.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.DateUtils2;
import app.util.EqualityUtils;
import app.util.StringUtils;

import settings.Handle;
import analytics.AnalyticsEvents;

public class ReportSettings {

    /**
     * The zone is part of the stored text. Only fromPreferences parses it, with a fallback on each
     * failure.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z");

    public boolean hasLogo = false;
    public boolean showEndText = false;
    public boolean ownsFooter = true;
    public boolean footerIcon = false;
    public Date modified;
    public String company;
    public String name;
    public String phone;
    public String email;
    public String endText;
    public String footerText;
    public String subscriptionType;
    public String headerIconSize;
    public String headerBannerSize;
    public String footerIconSize;
    public String footerBannerSize;
    /**
     * These flags are derived on load from whether the matching text is empty, and save never
     * writes them.
     */
    public boolean hasName = false;
    public boolean hasPhone = false;
    public boolean hasEmail = false;
    public boolean hasCompany = false;
    public boolean hasEndText = false;
    public boolean hasFooterText = false;
    public Handle logoType = Handle.icon;
    public Handle footerLogoType = Handle.icon;
    // default: 30 days ago
    public Date lastViewedNotifications = DateUtils2.daysAgo(30);
    public boolean enableAnalytics = true;
    /**
     * -1 is also what load returns when read_eula is absent.
     */
    public long readEula = -1;
    public boolean hasRestructuredDirectories = false;
    /**
     * Set when the app starts without a database yet; stored as "fresh_install".
     */
    public boolean freshInstall = false;

    public static void clearPreferences(Context context) {
        // apply clears asynchronously and removes every key, including enable_analytics, so
        // isAnalyticsEnabled returns true again afterwards.
        context.getSharedPreferences(context.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE)
                .edit().clear().apply();
    }

    public static boolean isAnalyticsEnabled(Context context) {
        return context.getSharedPreferences(context.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE).getBoolean("enable_analytics", true);
    }

    public static ReportSettings load(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                context.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE);
        return fromPreferences(preferences);
    }

    /**
     * The stored settings, as load.
     */
    public static ReportSettings getInstance(Context context) {
        return load(context);
    }

    private static ReportSettings fromPreferences(SharedPreferences preferences) {
        ReportSettings settings = new ReportSettings();
        settings.name = preferences.getString("name", "");
        // A missing key and an empty value both count as absent, since the default is "".
        settings.hasName = !TextUtils.isEmpty(settings.name);
        settings.phone = preferences.getString("phone", "");
        settings.hasPhone = !TextUtils.isEmpty(settings.phone);
        settings.email = preferences.getString("email", "");
        settings.hasEmail = !TextUtils.isEmpty(settings.email);
        settings.company = preferences.getString("company", "");
        settings.hasCompany = !TextUtils.isEmpty(settings.company);
        settings.endText = preferences.getString("end_text", "");
        // hasEndText also requires the key to exist, although endText still defaults to "" when it
        // does not.
        settings.hasEndText = preferences.contains("end_text") && !android.text.TextUtils.isEmpty(settings.endText);
        settings.showEndText = preferences.getBoolean("show_end_text", false);
        // The stored owns_footer value is read and discarded, so ownsFooter is always true after
        // loading.
        preferences.getBoolean("owns_footer", false);
        settings.ownsFooter = true;
        settings.footerIcon = preferences.getBoolean("footer_icon", false);
        settings.footerText = preferences.getString("footer_text", "");
        settings.hasFooterText = !TextUtils.isEmpty(settings.footerText);
        // The stored name goes through Handle.valueOf. When the key is missing it defaults to the
        // field's initial value.
        settings.footerLogoType = Handle.valueOf(preferences.getString("footer_logo_type", settings.footerLogoType.toString()));
        settings.hasLogo = preferences.getBoolean("has_logo", false);
        settings.logoType = Handle.valueOf(preferences.getString("logo_type", settings.logoType.toString()));
        settings.hasRestructuredDirectories = preferences.getBoolean("has_restructured_directories", false);
        settings.freshInstall = preferences.getBoolean("fresh_install", false);
        settings.enableAnalytics = preferences.getBoolean("enable_analytics", true);
        settings.readEula = preferences.getLong("read_eula", -1);
        settings.subscriptionType = preferences.getString("subscription_type", "");
        // The four size fields default to null rather than "".
        settings.headerIconSize = preferences.getString("header_icon_size", null);
        settings.headerBannerSize = preferences.getString("header_banner_size", null);
        settings.footerIconSize = preferences.getString("footer_icon_size", null);
        settings.footerBannerSize = preferences.getString("footer_banner_size", null);
        try {
            // A missing key parses "", which fails, so modified becomes the epoch, Date(0).
            settings.modified = DATE_FORMAT.parse(preferences.getString("modified", ""));
        } catch (ParseException e) {
            settings.modified = new Date(0);
        }

        try {
            // When the key is missing, 30 days ago is formatted and parsed back. On failure 30
            // days ago is used directly, so either path gives about 30 days before now.
            settings.lastViewedNotifications = DATE_FORMAT.parse(preferences.getString("last_viewed_notifications", DATE_FORMAT.format(DateUtils2.daysAgo(30))));
        } catch (ParseException e) {
            settings.lastViewedNotifications = DateUtils2.daysAgo(30);
        }
        return settings;
    }

    public void save(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                context.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE);

        // Snapshot of the stored values, used both for the change check and for spotting a newly
        // enabled logo.
        ReportSettings others = fromPreferences(preferences);
        boolean modified = false;
        SharedPreferences.Editor preferencesEditor = preferences.edit();

        // The "user" event is logged on every save. The "user","img" event is logged only when the
        // logo goes from off to on.
        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.createEvent("user"), null);
        if (!others.hasLogo && hasLogo) {
            ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.createEvent("user", "img"), null);
        }

        // endText, readEula, freshInstall, hasRestructuredDirectories and lastViewedNotifications
        // are left out of this check. Changing only those writes them without moving the modified
        // stamp.
        if (StringUtils.notEqual(others.name, this.name) ||
                StringUtils.notEqual(others.phone, this.phone) ||
                StringUtils.notEqual(others.email, this.email) ||
                StringUtils.notEqual(others.company, this.company) ||
                EqualityUtils.differs(others.hasLogo, this.hasLogo) ||
                EqualityUtils.differsHandle(others.logoType, this.logoType) ||
                EqualityUtils.differs(others.showEndText, this.showEndText) ||
                EqualityUtils.differs(others.ownsFooter, this.ownsFooter) ||
                StringUtils.notEqual(others.footerText, this.footerText) ||
                EqualityUtils.differs(others.footerIcon, this.footerIcon) ||
                EqualityUtils.differsHandle(others.footerLogoType, this.footerLogoType) ||
                StringUtils.notEqual(others.subscriptionType, this.subscriptionType) ||
                StringUtils.notEqual(others.headerIconSize, this.headerIconSize) ||
                StringUtils.notEqual(others.headerBannerSize, this.headerBannerSize) ||
                StringUtils.notEqual(others.footerIconSize, this.footerIconSize) ||
                StringUtils.notEqual(others.footerBannerSize, this.footerBannerSize)
                ) {
            modified = true;
        }
        // Every stored field is written whether or not it changed. In SharedPreferences a null
        // string removes its key, so it loads back as its default.
        preferencesEditor.putString("name", name);
        preferencesEditor.putString("phone", phone);
        preferencesEditor.putString("email", email);
        preferencesEditor.putString("company", company);
        preferencesEditor.putString("end_text", endText);
        preferencesEditor.putBoolean("show_end_text", showEndText);
        preferencesEditor.putBoolean("owns_footer", ownsFooter);
        preferencesEditor.putString("footer_text", footerText);
        preferencesEditor.putBoolean("footer_icon", footerIcon);
        preferencesEditor.putString("footer_logo_type", footerLogoType.toString());
        preferencesEditor.putBoolean("has_logo", hasLogo);
        preferencesEditor.putString("logo_type", logoType.toString());
        preferencesEditor.putBoolean("has_restructured_directories", hasRestructuredDirectories);
        preferencesEditor.putBoolean("fresh_install", freshInstall);
        preferencesEditor.putString("subscription_type", subscriptionType);
        preferencesEditor.putString("last_viewed_notifications", DATE_FORMAT.format(lastViewedNotifications));
        preferencesEditor.putLong("read_eula", readEula);
        preferencesEditor.putString("header_icon_size", headerIconSize);
        preferencesEditor.putString("header_banner_size", headerBannerSize);
        preferencesEditor.putString("footer_icon_size", footerIconSize);
        preferencesEditor.putString("footer_banner_size", footerBannerSize);
        // set to current time when written and saved
        if (modified) {
            // Only the change check sets this stamp, using the current time; the instance's own
            // modified field is never written.
            preferencesEditor.putString("modified", DATE_FORMAT.format(new Date()));
        }
        // commit (returns true if settings successfully written)
        preferencesEditor.commit();
    }

    public void saveAnalyticsEnabled(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                context.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writes only this one key, asynchronously with apply. It is kept separate from save,
        // which never touches enable_analytics.
        editor.putBoolean("enable_analytics", enableAnalytics).apply();
    }


}
