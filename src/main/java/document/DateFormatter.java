package document;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the dates a document shows (report and item creation) with the user's chosen pattern.
 */
public class DateFormatter {
    public static final String DEFAULT_PATTERN = "E dd MMM HH:mm yyyy";

    private final SimpleDateFormat format;

    public DateFormatter(String pattern) {
        this.format = new SimpleDateFormat(pattern == null || pattern.isEmpty() ? DEFAULT_PATTERN : pattern, Locale.getDefault());
    }

    /** A missing date gives an empty text. */
    public String format(Date date) {
        return date == null ? "" : format.format(date);
    }
}
