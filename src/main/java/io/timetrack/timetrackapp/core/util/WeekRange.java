/*
 * A week starting on the given Calendar day constant, Monday by default. It is chosen after moving
 * the instant back by offset seconds, then shifted by offset.
 */
package io.timetrack.timetrackapp.core.util;

import java.util.Calendar;
import java.util.Date;

public class WeekRange extends DateRange {

    private int firstDayOfWeek;

    public WeekRange(Date date, int firstDayOfWeek) {
        this(date, firstDayOfWeek, 0);
    }

    public WeekRange(Date date) {
        this(date, Calendar.MONDAY);
    }

    public WeekRange(Date date, int firstDayOfWeek, int offset) {
        this.firstDayOfWeek = firstDayOfWeek;

        date = new Date(date.getTime() - offset * 1000L);

        setFrom(DateUtils.getStartOfWeek(date, this.firstDayOfWeek));
        setTo(DateUtils.getEndOfWeek(date, this.firstDayOfWeek));

        addOffset(offset);
    }

    @Override
    public DateRange next() {
        // Unlike the day, month and year ranges, next and prev here always step from from, passing
        // the same first day and offset on.
        Date d = DateUtils.getNextWeek(from, firstDayOfWeek);
        return new WeekRange(d, firstDayOfWeek, offset);
    }

    @Override
    public DateRange prev() {
        Date d = DateUtils.getPrevWeek(from, firstDayOfWeek);
        return new WeekRange(d, firstDayOfWeek, offset);
    }

}
