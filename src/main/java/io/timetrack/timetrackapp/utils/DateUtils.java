/*
 * Formats clock times, intervals, dates and durations as strings. Time formatting follows the
 * device's 12/24-hour setting and memoizes results per epoch millisecond in two static maps, one
 * for minutes and one for seconds, each tied to the formatter that filled it. Dates use fixed
 * month-day patterns, with the year added only outside the current year. The duration helpers turn
 * a count of seconds into zero-padded clock-style text.
 */
package io.timetrack.timetrackapp.utils;

import android.content.Context;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang3.time.FastDateFormat;

public class DateUtils {

    private DateUtils() {}

    /**
     * Keyed by exact epoch millis, so two times within the same minute get separate entries.
     * Entries are cleared when the formatter (pattern, time zone or locale) changes.
     */
    private static final HashMap<Long, String> timeFormatCache = new HashMap<>();

    private static FastDateFormat timeFormatCacheFormatter;

    private static final HashMap<Long, String> timeWithSecondsFormatCache = new HashMap<>();

    private static FastDateFormat timeWithSecondsFormatCacheFormatter;

    public static String formatTime(Context context, long time) {
        String result;
        FastDateFormat formatter = getTimeFormatter(context);
        // FastDateFormat instances compare equal by pattern, time zone and locale, so switching
        // between 24-hour and 12-hour mode, or a change of zone or locale, clears the cache before
        // any stale string is served.
        if (!formatter.equals(timeFormatCacheFormatter)) {
            timeFormatCache.clear();
            timeFormatCacheFormatter = formatter;
        }
        // Null means a miss, since FastDateFormat.format never returns null.
        if (timeFormatCache.get(time) != null) {
            result = timeFormatCache.get(time);
        } else {
            result = formatter.format(new Date(time));
            timeFormatCache.put(time, result);
        }
        return result;
    }

    public static String formatTime(Context context, Date time) {
        return formatTime(context, time.getTime());
    }

    public static String formatTimeWithSeconds(Context context, long time) {
        String result;
        FastDateFormat formatter = getTimeWithSecondsFormatter(context);
        if (!formatter.equals(timeWithSecondsFormatCacheFormatter)) {
            timeWithSecondsFormatCache.clear();
            timeWithSecondsFormatCacheFormatter = formatter;
        }
        if (timeWithSecondsFormatCache.get(time) != null) {
            result = timeWithSecondsFormatCache.get(time);
        } else {
            result = formatter.format(new Date(time));
            timeWithSecondsFormatCache.put(time, result);
        }
        return result;
    }

    public static String formatTimeWithSeconds(Context context, Date time) {
        return formatTimeWithSeconds(context, time.getTime());
    }

    public static String formatDayMonth(Date date) {
        return getDayMonthFormatter().format(date);
    }

    /**
     * Both ends share the minute cache; for 09:05 and 10:30 in 24-hour mode the result is "09:05 -
     * 10:30".
     */
    public static String formatInterval(Context context, ActivityLogInterval interval) {
        return formatTime(context, interval.getFromTime()) + " - " + formatTime(context, interval.getToTime());
    }

    public static String formatIntervalWithSeconds(Context context, ActivityLogInterval interval) {
        return formatTimeWithSeconds(context, interval.getFromTime()) + " - " + formatTimeWithSeconds(context, interval.getToTime());
    }

    public static String formatWithOptionalYear(Date date) {
        // Compares the date's calendar year with the current one in the default time zone and
        // locale; a date from any other year, past or future, gets the longer pattern with the
        // year.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year1 = cal.get(Calendar.YEAR);
        cal.setTime(new Date());
        int year2 = cal.get(Calendar.YEAR);

        if (year1 == year2) {
            return getDayMonthFormatter().format(date);
        } else {
            return getDayMonthYearFormatter().format(date);
        }
    }

    /**
     * Treats duration as seconds: 3725 gives hour 3725 / 3600 = 1 and min 3725 % 3600 / 60 = 2,
     * which are fed to the hour_minutes_template resource; a trailing space is always appended.
     */
    public static String getDurationString(Context context, long duration) {
        long hour;
        long min;

        min = duration % 3600 / 60;
        hour = duration / 3600;

        return new StringBuilder().append(String.format(context.getResources().getString(R.string.hour_minutes_template), hour, min)).append(" ").toString();
    }

    public static FastDateFormat getDayMonthFormatter() {
        return FastDateFormat.getInstance("MMM dd");
    }

    public static FastDateFormat getDayMonthYearFormatter() {
        return FastDateFormat.getInstance("MMM dd, yyyy");
    }

    /**
     * Picks the pattern from the device's 24-hour setting on each call; FastDateFormat.getInstance
     * returns cached instances, so repeated calls are cheap.
     */
    public static FastDateFormat getTimeFormatter(Context context) {
        boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(context);
        if (is24HourFormat) {
            return FastDateFormat.getInstance("HH:mm");
        } else {
            return FastDateFormat.getInstance("hh:mm a");
        }
    }

    public static FastDateFormat getTimeWithSecondsFormatter(Context context) {
        boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(context);
        if (is24HourFormat) {
            return FastDateFormat.getInstance("HH:mm:ss");
        } else {
            return FastDateFormat.getInstance("hh:mm:ss a");
        }
    }

    /**
     * Hours are not wrapped at 24 and the sign is dropped: 3725 and -3725 both give "01:02", 90000
     * gives "25:00", and leftover seconds are discarded.
     */
    public static String hmDuration(int timeInSeconds) {
        int seconds = timeInSeconds;
        if (seconds < 0) {
            seconds = -seconds;
        }

        int h = seconds / 3600;
        int m = seconds % 3600 / 60;

        StringBuilder sb = new StringBuilder();
        if (h < 10) sb.append("0");
        sb.append(h).append(":");
        if (m < 10) sb.append("0");
        sb.append(m);

        return sb.toString();
    }

    /**
     * Same layout with seconds added: 3725 gives "01:02:05"; Math.abs drops any negative sign.
     */
    public static String hmsDuration(long timeInSeconds) {
        long seconds = Math.abs(timeInSeconds);

        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;

        StringBuilder sb = new StringBuilder();
        if (h < 10) sb.append("0");
        sb.append(h).append(":");
        if (m < 10) sb.append("0");
        sb.append(m).append(":");
        if (s < 10) sb.append("0");
        sb.append(s);

        return sb.toString();
    }

    /**
     * Only the seconds within the minute, zero-padded: 125 gives "05".
     */
    public static String secondsPart(long timeInSeconds) {
        long seconds = timeInSeconds;
        if (seconds < 0) {
            seconds = -seconds;
        }
        long s = seconds % 60;

        StringBuilder sb = new StringBuilder();
        if (s < 10) sb.append("0");
        sb.append(s);

        return sb.toString();
    }


    /**
     * Minutes are not split into hours, so 3725 gives "62:05"; each part is printed with at least
     * two digits.
     */
    public static String msDuration(long timeInSeconds) {
        long seconds = timeInSeconds;
        if (seconds < 0) {
            seconds = -seconds;
        }
        long m = seconds / 60;
        long s = seconds % 60;

        StringBuilder sb = new StringBuilder();
        if (m < 10) sb.append("0");
        sb.append(m).append(":");
        if (s < 10) sb.append("0");
        sb.append(s);

        return sb.toString();
    }

}
