/*
 * Builds a report title for the chosen format from the localized word for report and the current
 * time; a null format is treated as dateReport, which takes the default branch.
 */
package app.report2;

import android.content.res.Resources;

import com.meltalor.reportandrun.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Enum class representing report title formats.
 *
 */
public enum ReportTitleFormat {
    simple,
    blank,
    dateReport,
    numberDateReport,
    numberDate,
    reportDate;

    public static String formatTitle(ReportTitleFormat format, Resources resources) {
        ReportTitleFormat f = (format == null) ? dateReport : format;
        String str;

        switch (f) {
            case simple:
                str = resources.getString(R.string.report);
                break;
            case numberDateReport:
                // Fixed pattern: four-digit year, month and day, a dot, then 24-hour hours and
                // minutes; Locale.ENGLISH keeps the output identical on every device.
                str = new SimpleDateFormat("yyyyMMdd.HH:mm", Locale.ENGLISH).format(new Date())
                        + " - " + resources.getString(R.string.report);
                break;
            case numberDate:
                str = new SimpleDateFormat("yyyyMMdd.HH:mm", Locale.ENGLISH).format(new Date());
                break;
            case reportDate:
                // Short date and time in the device locale, so the text varies by region; the
                // default branch uses the same style with the date first.
                DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
                str = resources.getString(R.string.report) + " - " + df.format(new Date());
                break;
            case blank:
                str = "";
                break;
            default:
                DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
                str = dateFormat.format(new Date()) + " - " + resources.getString(R.string.report);

        }

        return str;
    }
}
