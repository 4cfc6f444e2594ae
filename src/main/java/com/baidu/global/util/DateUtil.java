/*
 * Static time helpers working on epoch milliseconds. They give an absolute difference, a
 * same-calendar-day test and a localized weekday-month-day label.
 */
package com.baidu.global.util;

import android.icu.text.SimpleDateFormat;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time comparisons for cache freshness and the date label of the weather forecast. Times are
 * milliseconds since the epoch, taken in the default time zone.
 */
public class DateUtil {

    /**
     * The distance between the two times in milliseconds, whichever comes first.
     */
    public static long getDateDiff(long time1, long time2) {
        // The result is symmetric: 1000 and 400 give 600 in either order.
        return Math.abs(time2 - time1);
    }

    public static boolean isTheSameDay(long time1, long time2) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(time1);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(time2);
        // Year and day of year must both match, so 1 March of two different years is not the same
        // day. Both fields are read in the default time zone.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Weekday, month and day in the given language's own order and words, such as "Tue, Mar 5"
     * for "en".
     */
    public static String getFormattedDateStringWithLocale(long time, String language) {
        // Built from a language code alone, so no country narrows the pattern.
        Locale locale = new Locale(language);
        // The skeleton only names the fields wanted; the platform orders and punctuates them for
        // the locale.
        String pattern = DateFormat.getBestDateTimePattern(locale, "EEEMMMd");
        return new SimpleDateFormat(pattern, locale).format(new Date(time));
    }
}
