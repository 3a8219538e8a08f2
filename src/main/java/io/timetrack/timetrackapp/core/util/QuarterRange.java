/*
 * A calendar quarter with no offset, so the stored bounds are also the displayed ones. next starts
 * from from and prev from to, and each hands the adjacent quarter's instant to the constructor.
 */
package io.timetrack.timetrackapp.core.util;

import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

public class QuarterRange extends DateRange {

    public QuarterRange(Date date) {
        setFrom(DateUtils.getStartOfQuarter(date));
        setTo(DateUtils.getEndOfQuarter(date));
    }

    @Override
    public DateRange next() {
        Date d = DateUtils.getNextQuarter(from);
        return new QuarterRange(d);
    }

    @Override
    public DateRange prev() {
        Date d = DateUtils.getPrevQuarter(to);
        return new QuarterRange(d);
    }

    @Override
    public String shortDesc() {
        // First and last month abbreviations joined by a hyphen; toString appends the year of
        // from.
        final FastDateFormat dateFormat = FastDateFormat.getInstance("MMM");
        return dateFormat.format(getFrom()) + "-" + dateFormat.format(getTo());
    }

    @Override
    public String toString() {
        final FastDateFormat dateFormat = FastDateFormat.getInstance("MMM");
        return dateFormat.format(getFrom()) + "-" + dateFormat.format(getTo()) + ", " +
                FastDateFormat.getInstance("yyyy").format(getFrom());
    }
}
