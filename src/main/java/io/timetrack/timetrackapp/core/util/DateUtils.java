/*
 * Every public method either moves a date to the first or last instant of its day, week, month,
 * quarter or year, or steps it by one such unit with Calendar.add. Each call works on its own
 * Calendar from Calendar.getInstance, so nothing is shared between calls. The start and end
 * methods go through startOfDay and endOfDay, which pin the time fields. Week and quarter ends are
 * derived from their starts.
 */
package io.timetrack.timetrackapp.core.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

/**
 * Calendar arithmetic in the default time zone for the date ranges. A period starts at 00:00:00.000
 * of its first day and ends at 23:59:59.999 of its last day; next and prev keep the time of day.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * A null date fails here, because setTime reads its time.
     */
    private static Calendar calendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    private static Date startOfDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    private static Date endOfDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime();
    }

    /**
     * Calendar.add clamps the day when the target month is shorter: one MONTH after the 31st of
     * January is the last day of February.
     */
    private static Date add(Date date, int field, int amount) {
        Calendar cal = calendar(date);
        cal.add(field, amount);
        return cal.getTime();
    }

    /**
     * Shifts by offset seconds.
     */
    public static Date addOffset(Date date, int offset) {
        // The 1000L literal makes the product a long, so seconds times 1000 cannot overflow int.
        // An offset of 3600 moves the date one hour later, and a negative offset moves it back.
        return new Date(date.getTime() + offset * 1000L);
    }

    /**
     * Null-safe: two nulls are equal.
     */
    public static boolean equals(Date date1, Date date2) {
        return Objects.equals(date1, date2);
    }

    public static Date getStartOfDay(Date date) {
        return startOfDay(calendar(date));
    }

    public static Date getEndOfDay(Date date) {
        return endOfDay(calendar(date));
    }

    public static Date getNextDay(Date date) {
        return add(date, Calendar.DAY_OF_MONTH, 1);
    }

    public static Date getPrevDay(Date date) {
        return add(date, Calendar.DAY_OF_MONTH, -1);
    }

    /**
     * firstDayOfWeek is a Calendar day constant, e.g. Calendar.MONDAY.
     */
    public static Date getStartOfWeek(Date date, int firstDayOfWeek) {
        Calendar cal = calendar(date);
        // Counts the days back to the week's first day, kept in the range 0..6. With Monday (2)
        // first, a Wednesday (4) gives (4-2+7)%7 = 2 and a Sunday (1) gives 6.
        int back = (cal.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        cal.add(Calendar.DAY_OF_MONTH, -back);
        return startOfDay(cal);
    }

    public static Date getEndOfWeek(Date date, int firstDayOfWeek) {
        // Counting from the week start keeps both ends in one week, six days apart.
        Calendar cal = calendar(getStartOfWeek(date, firstDayOfWeek));
        cal.add(Calendar.DAY_OF_MONTH, 6);
        return endOfDay(cal);
    }

    public static Date getNextWeek(Date date, int firstDayOfWeek) {
        return add(date, Calendar.WEEK_OF_YEAR, 1);
    }

    public static Date getPrevWeek(Date date, int firstDayOfWeek) {
        return add(date, Calendar.WEEK_OF_YEAR, -1);
    }

    public static Date getStartOfMonth(Date date) {
        Calendar cal = calendar(date);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return startOfDay(cal);
    }

    public static Date getEndOfMonth(Date date) {
        Calendar cal = calendar(date);
        // The actual maximum follows the date's month and year: 29 in a leap-year February, 30 in
        // April.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return endOfDay(cal);
    }

    public static Date getNextMonth(Date date) {
        return add(date, Calendar.MONTH, 1);
    }

    public static Date getPrevMonth(Date date) {
        return add(date, Calendar.MONTH, -1);
    }

    public static Date getStartOfQuarter(Date date) {
        Calendar cal = calendar(date);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Integer division gives the zero-based first month of the quarter: May is 4, and 4/3*3 =
        // 3, which is April.
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) / 3 * 3);
        return startOfDay(cal);
    }

    public static Date getEndOfQuarter(Date date) {
        Calendar cal = calendar(getStartOfQuarter(date));
        // Two months after the quarter's first day falls in its last month, so a quarter starting
        // in April ends on 30 June.
        cal.add(Calendar.MONTH, 2);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return endOfDay(cal);
    }

    public static Date getNextQuarter(Date date) {
        return add(date, Calendar.MONTH, 3);
    }

    public static Date getPrevQuarter(Date date) {
        return add(date, Calendar.MONTH, -3);
    }

    public static Date getStartOfYear(Date date) {
        Calendar cal = calendar(date);
        cal.set(Calendar.DAY_OF_YEAR, 1);
        return startOfDay(cal);
    }

    public static Date getEndOfYear(Date date) {
        Calendar cal = calendar(date);
        cal.set(Calendar.MONTH, Calendar.DECEMBER);
        cal.set(Calendar.DAY_OF_MONTH, 31);
        return endOfDay(cal);
    }

    /**
     * Stepping a year from 29 February clamps to 28 February.
     */
    public static Date getNextYear(Date date) {
        return add(date, Calendar.YEAR, 1);
    }

    public static Date getPrevYear(Date date) {
        return add(date, Calendar.YEAR, -1);
    }
}
