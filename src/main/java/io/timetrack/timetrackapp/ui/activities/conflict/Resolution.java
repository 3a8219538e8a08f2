/*
 * One conflict option: a type plus the data it needs. CHANGE_START_TIME carries only startDate,
 * and the interval changes carry a dateRange. LEAVE_AS_IS from the conflict classes carries a null
 * range, and the no-arg form is the NONE placeholder with both fields null. The type is fixed at
 * construction; the range and date stay settable.
 */
package io.timetrack.timetrackapp.ui.activities.conflict;

import io.timetrack.timetrackapp.core.util.DateRange;

import java.util.Date;

public class Resolution {

    private DateRange      dateRange;
    private Date           startDate;
    private final ResolutionType resolutionType;

    public Resolution(ResolutionType resolutionType, DateRange dateRange) {
        this.resolutionType = resolutionType;
        this.dateRange = dateRange;
    }

    public Resolution() {
        resolutionType = ResolutionType.NONE;
    }

    public Resolution(Date startDate) {
        this.resolutionType = ResolutionType.CHANGE_START_TIME;
        this.startDate = startDate;
    }

    public DateRange getDateRange() {
        return dateRange;
    }

    public ResolutionType getResolutionType() {
        return resolutionType;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setDateRange(DateRange dateRange) {
        this.dateRange = dateRange;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public enum ResolutionType {
        NONE,
        CHANGE_CURRENT_INTERVAL,
        CHANGE_INTERSECTING_INTERVAL,
        CHANGE_START_TIME,
        LEAVE_AS_IS
    }
}
