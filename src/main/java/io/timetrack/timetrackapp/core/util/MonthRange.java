/*
 * A calendar month chosen after moving the given instant back by offset seconds, with its bounds
 * then shifted by offset through addOffset. next and prev step one month from from or to, picked
 * by the offset's sign as in DayRange.
 */
package io.timetrack.timetrackapp.core.util;

import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

public class MonthRange extends DateRange {

    public MonthRange(Date date, int offset) {
        date = new Date(date.getTime() - offset * 1000L);

        setFrom(DateUtils.getStartOfMonth(date));
        setTo(DateUtils.getEndOfMonth(date));

        addOffset(offset);
    }

    @Override
    public DateRange next() {
        if (offset < 0) {
            Date start = new Date(from.getTime() - offset * 1000L);
            return new MonthRange(DateUtils.getNextMonth(start), offset);
        } else {
            Date start = new Date(to.getTime() - offset * 1000L);
            return new MonthRange(DateUtils.getNextMonth(start), offset);
        }
    }

    @Override
    public DateRange prev() {
        if (offset < 0) {
            Date start = new Date(from.getTime() - offset * 1000L);
            return new MonthRange(DateUtils.getPrevMonth(start), offset);
        } else {
            Date start = new Date(to.getTime() - offset * 1000L);
            return new MonthRange(DateUtils.getPrevMonth(start), offset);
        }
    }

    @Override
    public String toString() {
        // Formats only the month abbreviation and four-digit year of from with the offset undone.
        // shortDesc keeps the inherited two-date form.
        return FastDateFormat.getInstance("MMM yyyy").format(DateUtils.addOffset(getFrom(), -offset));
    }

}
