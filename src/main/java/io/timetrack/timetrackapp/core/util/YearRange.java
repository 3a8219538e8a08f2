/*
 * A calendar year chosen after moving the given instant back by offset seconds, with its bounds
 * then shifted by offset through addOffset.
 */
package io.timetrack.timetrackapp.core.util;

import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

public class YearRange extends DateRange {

    public YearRange(Date date, int offset) {
        date = new Date(date.getTime() - offset * 1000L);

        setFrom(DateUtils.getStartOfYear(date));
        setTo(DateUtils.getEndOfYear(date));

        addOffset(offset);
    }

    @Override
    public DateRange next() {
        // A negative offset steps from from, any other from to. The bound is moved by -offset
        // seconds before stepping a year, and the new range reuses this offset.
        if (offset < 0) {
            Date start = new Date(from.getTime() - offset * 1000L);
            return new YearRange(DateUtils.getNextYear(start), offset);
        } else {
            Date start = new Date(to.getTime() - offset * 1000L);
            return new YearRange(DateUtils.getNextYear(start), offset);
        }
    }

    @Override
    public DateRange prev() {
        if (offset < 0) {
            Date start = new Date(from.getTime() - offset * 1000L);
            return new YearRange(DateUtils.getPrevYear(start), offset);
        } else {
            Date start = new Date(to.getTime() - offset * 1000L);
            return new YearRange(DateUtils.getPrevYear(start), offset);
        }
    }

    @Override
    public String toString() {
        // Prints only the four-digit year of from, with the offset undone.
        return FastDateFormat.getInstance("yyyy").format(DateUtils.addOffset(getFrom(), -offset));
    }
}
