package schema;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The one format of the created and modified columns. The triggers write
 * {@code current_timestamp || ' utc'}, e.g. "2024-01-31 12:00:00 utc", and the stores write the
 * same shape in UTC, so the text also sorts by time. The instance is shared by the stores, the
 * lists and the loaders, so format and parse are synchronized.
 */
public final class DateFormats {

    public static final SimpleDateFormat DATE_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.US) {
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }

        @Override
        public synchronized Date parse(String text, ParsePosition pos) {
            return super.parse(text, pos);
        }
    };

    public static final SimpleDateFormat TIMESTAMP = DATE_TIME;

    static {
        DATE_TIME.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private DateFormats() {
    }
}
