package io.timetrack.timetrackapp.core.managers;

import io.timetrack.timetrackapp.core.model.UserSettings;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.core.util.DateUtils;
import io.timetrack.timetrackapp.core.util.DayRange;
import io.timetrack.timetrackapp.core.util.MonthRange;
import io.timetrack.timetrackapp.core.util.WeekRange;
import io.timetrack.timetrackapp.core.util.YearRange;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Builds the day, week, month and year ranges that contain a date, following the user's day start
 * (day_offset, in hours) and first day of the week, and formats them.
 */
public class DateManager {

    private final UserManager userManager;

    public DateManager(UserManager userManager) {
        this.userManager = userManager;
    }

    private UserSettings settings() {
        return userManager.currentUser().getSettings();
    }

    /**
     * The day start in seconds.
     */
    private int offset() {
        return settings().getDayOffset() * 3600;
    }

    public DayRange createDayRange(Date date) {
        return new DayRange(date, offset());
    }

    public WeekRange createWeekRange(Date date) {
        return new WeekRange(date, settings().getFirstDayOfWeek(), offset());
    }

    public MonthRange createMonthRange(Date date) {
        return new MonthRange(date, offset());
    }

    public YearRange createYearRange(Date date) {
        return new YearRange(date, offset());
    }

    public DateRange next(DateRange range) {
        return range.next();
    }

    public DateRange prev(DateRange range) {
        return range.prev();
    }

    public String format(DateRange range) {
        return range.toString();
    }

    /**
     * The day of a range, e.g. "Mar 05".
     */
    public String formatDayMonth(DateRange range) {
        return FastDateFormat.getInstance("MMM dd").format(range.getFromWithoutOffset());
    }

    /**
     * The day that starts at the given range start, e.g. "Tue, Mar 05".
     */
    public String formatDayWithDayOfWeek(Date dayStart) {
        return FastDateFormat.getInstance("EEE, MMM dd").format(DateUtils.addOffset(dayStart, -offset()));
    }

    /**
     * As formatDayWithDayOfWeek, with the year added when it is not the current one.
     */
    public String formatDayWithDayOfWeekAndOptionalYear(Date dayStart) {
        Date day = DateUtils.addOffset(dayStart, -offset());
        Calendar cal = Calendar.getInstance();
        int thisYear = cal.get(Calendar.YEAR);
        cal.setTime(day);
        String pattern = cal.get(Calendar.YEAR) == thisYear ? "EEE, MMM dd" : "EEE, MMM dd, yyyy";
        return FastDateFormat.getInstance(pattern).format(day);
    }
}
