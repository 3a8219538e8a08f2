/*
 * Holds a from/to pair plus an accumulated offset, with both stored dates already shifted by that
 * offset. The WithoutOffset getters and toString undo the shift for display. Subclasses set from
 * and to through the setters, call addOffset once, and override next and prev to step to the
 * adjacent period.
 */
package io.timetrack.timetrackapp.core.util;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.lang3.time.FastDateFormat;

public class DateRange implements Serializable {
    /**
     * Sum of every addOffset argument; the unshifted getters pass its negation to
     * DateUtils.addOffset.
     */
    protected int offset = 0;
    protected Date from, to;

    public DateRange() {
    }

    public DateRange(Date from, Date to) {
        this.from = from;
        this.to = to;
    }

    /**
     * Adds to the stored offset, and shifts from and to by it on every
     * call.
     */
    public void addOffset(int offset) {
        this.offset += offset;
        this.from = DateUtils.addOffset(from, offset);
        this.to = DateUtils.addOffset(to, offset);

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DateRange dateRange = (DateRange) o;
        // Offset takes part in equality and hashing, so equal dates with different offsets are
        // unequal.
        return offset == dateRange.offset &&
                from.equals(dateRange.from) &&
                to.equals(dateRange.to);
    }

    /**
     * Length in whole seconds, with each date truncated to seconds first: from at 0 ms and to at
     * 86,399,999 ms give 86,399.
     */
    public long getDuration() {
        return ((getTo().getTime() / 1000) - (getFrom().getTime() / 1000));
    }

    public Date getFrom() {
        return from;
    }

    public Date getFromWithoutOffset() {
        return DateUtils.addOffset(from, -offset);
    }

    public Date getTo() {
        return to;
    }

    public Date getToWithoutOffset() {
        return DateUtils.addOffset(to, -offset);
    }

    @Override
    public int hashCode() {
        return Objects.hash(from, to, offset);
    }

    public DateRange next() {
        return this;
    }

    public DateRange prev() {
        return this;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public void setTo(Date to) {
        this.to = to;
    }

    public String shortDesc() {
        return toString();
    }

    @Override
    public String toString() {
        final FastDateFormat dateFormat = FastDateFormat.getInstance("MMM dd");
        return dateFormat.format(getFromWithoutOffset()) + " - " + dateFormat.format(getToWithoutOffset());
    }
}
