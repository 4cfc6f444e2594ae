/*
 * Formats a date as year-month-day in the default time zone, building a new formatter on each call
 * because SimpleDateFormat is not safe to share between threads.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Day labels of the history list headers, such as "2026-12-14".
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
