/*
 * A single calendar day, located after moving the given instant back by offset seconds, with its
 * bounds then shifted by the same offset through addOffset.
 */
package io.timetrack.timetrackapp.core.util;

import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

public class DayRange extends DateRange {

    public DayRange(Date date, int offset) {
        // Example: offset 3600 and an instant at 00:30 move to 23:30, so the previous day's bounds
        // are chosen.
        date = new Date(date.getTime() - offset * 1000L);

        setFrom(DateUtils.getStartOfDay(date));
        setTo(DateUtils.getEndOfDay(date));

        addOffset(offset);
    }

    @Override
    public DateRange next() {
        // A negative offset steps from from, any other from to. That bound is moved by -offset
        // seconds, stepped one day, and passed to the constructor with the same offset.
        if (offset < 0) {
            Date start = new Date(from.getTime() - offset * 1000L);
            return new DayRange(DateUtils.getNextDay(start), offset);
        } else {
            Date start = new Date(to.getTime() - offset * 1000L);
            return new DayRange(DateUtils.getNextDay(start), offset);
        }
    }

    @Override
    public DateRange prev() {
        if (offset < 0) {
            Date start = new Date(from.getTime() - offset * 1000L);
            return new DayRange(DateUtils.getPrevDay(start), offset);
        } else {
            Date start = new Date(to.getTime() - offset * 1000L);
            return new DayRange(DateUtils.getPrevDay(start), offset);
        }
    }

    @Override
    public String shortDesc() {
        return FastDateFormat.getInstance("MMM dd").format(getFromWithoutOffset());
    }

    @Override
    public String toString() {
        return FastDateFormat.getInstance("MMM dd, yyyy").format(getFromWithoutOffset());
    }
}
