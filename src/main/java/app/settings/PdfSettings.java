/*
 * Holds PDF output settings in one named SharedPreferences file behind a process-wide instance.
 * init must run before getInstance. Getters read stored values and fall back to defaults. Each
 * setter also stamps "modified" with the current time so getModified can show the last change.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltalor.reportandrun.ReportAndRunApplication;

import document.DocumentContext;

import analytics.AnalyticsEvents;
import app.layout2.PageUnits;

import java.util.Date;
import java.util.Locale;

public class PdfSettings implements DocumentContext {
    private static PdfSettings instance;
    /**
     * The first pattern is the default that getDateFormat returns when no format is stored.
     */
    public static final String[] dateFormats = new String[]{
            "E dd MMM HH:mm yyyy",
            "E dd MMM yyyy HH:mm",
            "E, dd/MM/yyyy",
            "dd MMM HH:mm yyyy",
            "dd/MM/yy HH:mm",
            "dd/MM/yyyy HH:mm",
            "dd/MM/yy",
            "dd/MM/yyyy",
            "MM/dd/yy",
            "MM.dd.yy",
            "MM/dd/yyyy",
            "E, MM/dd/yyyy",
            "MM/dd/yy HH:mm",
            "MM/dd/yyyy HH:mm",
            "MM.dd.yy HH:mm",
    };

    private final SharedPreferences prefs;
    /**
     * Stored as a constant name because getQualityHint parses it back with valueOf.
     */
    public static final String defaultQualityHint = QualityHint.standardResults.toString();

    @Override
    public int getImageDpi() {
        // In this class, the dpi and JPEG keys are written only by setCustomQuality. Until then,
        // the defaults of 150, 150 and 70 apply.
        return prefs.getInt("image_dpi_key", 150);
    }

    @Override
    public int getLogoDpi() {
        return prefs.getInt("logo_dpi_key", 150);
    }

    @Override
    public int getJpegQuality() {
        return prefs.getInt("jpeg_quality_key", 70);
    }

    @Override
    public int getMaxJpegQuality() {
        return 85;
    }

    @Override
    public QualityHint getQualityHint() {
        // valueOf throws IllegalArgumentException if the stored name matches no QualityHint
        // constant.
        return QualityHint.valueOf(prefs.getString("quality_hint_key", defaultQualityHint));
    }

    public void setQualityHint(QualityHint qualityHint) {
        // analytics tracking
        ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.event("pdf_quality", qualityHint.toString()));

        if (qualityHint == QualityHint.custom) {
            // Custom needs its three values, which only setCustomQuality stores together with the
            // hint.
            throw new IllegalArgumentException("cannot assign quality custom -- use 'putCustomQualityHint'");
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("quality_hint_key", qualityHint.toString());
        editor.putLong("modified", new Date().getTime());
        editor.apply();
    }

    public void setCustomQuality(int logoDpi, int imageDpi, int jpegQuality) {
        // analytics tracking
        ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.event("pdf_quality", "custom"));

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("quality_hint_key", QualityHint.custom.toString());
        editor.putInt("logo_dpi_key", logoDpi);
        editor.putInt("image_dpi_key", imageDpi);
        editor.putInt("jpeg_quality_key", jpegQuality);
        editor.putLong("modified", new Date().getTime());
        editor.apply();
    }

    public long getModified() {
        // Returns 0 until a setter has run, otherwise the epoch milliseconds of the last change.
        return prefs.getLong("modified", 0);
    }

    @Override
    public PageUnits.PageSetup getOrientation() {
        return getPaperType().portrait();
    }

    @Override
    public PageUnits.PageSetup getAltOrientation() {
        return getPaperType().landscape();
    }

    private PageUnits.PaperSize defaultPaperType() {
        String country = Locale.getDefault().getCountry();
        // US, CA or region "021" get letter paper, and every other country gets A4. For example,
        // en_GB gives "GB" and so A4.
        boolean letter = country.equalsIgnoreCase("US") || country.equalsIgnoreCase("CA") ||
                country.equalsIgnoreCase("021");
        return letter ? PageUnits.PaperSize.letterUS : PageUnits.PaperSize.a4;
    }

    public PageUnits.PaperSize getPaperType() {
        String paperType = prefs.getString("paper_type_key", null);
        // An absent key falls back to the locale default, including after setPaperType(null).
        if (paperType == null) {
            return defaultPaperType();
        }
        // valueOf throws if the stored name matches no PaperSize constant.
        return PageUnits.PaperSize.valueOf(paperType);
    }

    @Override
    public boolean isAllPortrait() {
        return prefs.getBoolean("all_portrait_key", false);
    }

    public String getDateFormat() {
        return prefs.getString("date_format_key", dateFormats[0]);
    }

    public boolean isFilterEmoji() {
        return prefs.getBoolean("filter_emoji_key", false);
    }

    public static PdfSettings getInstance() {
        if (instance == null) {
            // Thrown when init has not been called yet.
            throw new RuntimeException();
        }
        return instance;
    }

    public static void init(Context context, String prefsFileName) {
        // Calling init again replaces the instance, and callers holding the old one keep reading
        // its file.
        instance = new PdfSettings(context, prefsFileName);
    }

    private PdfSettings(Context context, String prefsFileName) {
        // Using the application context keeps the static instance from holding the caller's
        // context.
        prefs = context.getApplicationContext().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
    }

    public void setDateFormat(String formatString) {
        prefs.edit().putString("date_format_key", formatString)
                .putLong("modified", new Date().getTime())
                .apply();
    }

    public void setPaperType(PageUnits.PaperSize paperSize) {
        // Putting null removes the key, so getPaperType reverts to the locale default.
        prefs.edit().putString("paper_type_key", paperSize == null ? null : paperSize.toString())
                .putLong("modified", new Date().getTime())
                .apply();

    }

    public void setFilterEmoji(boolean flag) {
        prefs.edit().putBoolean("filter_emoji_key", flag)
                .putLong("modified", new Date().getTime())
                .apply();
    }

    public void setAllPortrait(boolean allPortrait) {
        prefs.edit().putBoolean("all_portrait_key", allPortrait)
                .putLong("modified", new Date().getTime())
                .apply();
    }
}
