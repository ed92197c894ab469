/*
 * Static date helpers built on java.util.Date and the system clock: day offsets are measured back
 * from currentMillis in milliseconds, and timestamps are rendered as an underscore followed by a
 * two-digit-year pattern.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {

    public static long currentMillis() {
        return new Date().getTime();
    }

    public static Date latestDate(Date a, Date b) {
        if (a == null) return b;
        if (b == null) return a;
        return ((a.after(b)) ? a : b);
    }

    public static boolean isOlderThanDays(int days, Date date) {
        return daysAgo(days).before(date);
    }

    public static Date daysAgo(long days) {
        // The arithmetic runs in long because days is long. One day subtracts 24 × 60,000 × 60 =
        // 86,400,000 ms from now.
        return new Date(currentMillis() - ((days * 24) * (1000 * 60) * 60));
    }

    public static String formatTimestamp(Date date) {
        return "_" + new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH).format(date);
    }

    public static String timestampNow() {
        return formatTimestamp(new Date());
    }

}
