/*
 * Holds three shared date patterns built with the device's default locale, each showing day and
 * month without a year, two also with hours and minutes.
 */
package app.export;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {
    public static final SimpleDateFormat SHORT_DATE_FORMAT = new SimpleDateFormat("d/MM", Locale.getDefault());
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("HH:mm dd/MM", Locale.getDefault());
    public static final SimpleDateFormat TIME_DATE_FORMAT = new SimpleDateFormat("HH:mm - d/MM", Locale.getDefault());
}
