/*
 * Describes one span of time, from a start date to an end date, together with the set of type ids
 * active in it. Its duration is reported in whole seconds, and toString prints only the hour and
 * minute of each end.
 */
package io.timetrack.timetrackapp.core.statistics;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.time.FastDateFormat;

public class Partition {
    final Date to;
    final Date from;
    final Set<Long> typeIds;

    /**
     * Stores the given set itself, so later changes to it show through getTypeIds.
     */
    public Partition(Date from, Date to, Set<Long> typeIds)
    {
        this.from = from;
        this.to = to;
        this.typeIds = typeIds;
    }

    /**
     * Wraps the single id in a new mutable HashSet.
     */
    public Partition(Date from, Date to, long typeId)
    {
        this.from = from;
        this.to = to;
        Set<Long> typeIds = new HashSet<>();
        typeIds.add(typeId);
        this.typeIds = typeIds;
    }

    public long getDuration() {
        // Each end is cut to whole seconds before subtracting: from 1500 ms to 4200 ms gives 4 - 1
        // = 3, not 2.7.
        return (getTo().getTime() / 1000) - (getFrom().getTime() / 1000);
    }

    public Date getFrom() {
        return from;
    }

    public Date getTo() {
        return to;
    }

    public Set<Long> getTypeIds() {
        return typeIds;
    }

    @Override
    public String toString() {
        // FastDateFormat with only a pattern uses the default time zone and locale.
        return "Partition{" +
                "dateRange=[" + FastDateFormat.getInstance("HH:mm").format(getFrom()) +
                ", " + FastDateFormat.getInstance("HH:mm").format(getTo()) +
                "], typeIds=" + getTypeIds() +
                "}";
    }
}
