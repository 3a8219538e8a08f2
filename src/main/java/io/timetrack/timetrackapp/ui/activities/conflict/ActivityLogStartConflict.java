/*
 * Offers ways to settle a new start time that falls on an existing interval. setup() needs
 * intersectingInterval and startDate set first, and it replaces any earlier list.
 */
package io.timetrack.timetrackapp.ui.activities.conflict;

import io.timetrack.timetrackapp.core.util.DateRange;

import java.util.ArrayList;
import java.util.Date;

public class ActivityLogStartConflict extends ActivityLogConflict {

    private Date startDate;

    public ActivityLogStartConflict() {
        super();
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    /**
     * With intersecting [9:00,11:00] and start 10:00, the options are: leave it, trim intersecting
     * to [9:00,10:00], or move the start to 11:00. A start at 9:00 gets no trim, since that range
     * would be empty.
     */
    public void setup() {
        resolutions = new ArrayList<>();
        resolutions.add(new Resolution(Resolution.ResolutionType.LEAVE_AS_IS, null));

        // If the starting time is inside the middle, add an option to set the intervals end to the start date
        if (intersectingInterval.getFrom().compareTo(startDate) < 0) {
            resolutions.add(new Resolution(Resolution.ResolutionType.CHANGE_INTERSECTING_INTERVAL,
                    new DateRange(
                            intersectingInterval.getFrom(),
                            startDate)
            ));
        }
        resolutions.add(new Resolution(intersectingInterval.getTo()));
    }
}
