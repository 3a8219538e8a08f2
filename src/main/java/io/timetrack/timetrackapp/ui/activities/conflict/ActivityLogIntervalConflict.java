/*
 * Offers ways to settle an overlap between the interval being edited (currentInterval) and an
 * existing one. setup() must run after both intervals are set. It always offers LEAVE_AS_IS first,
 * then checks each interval against the other and adds a trimmed DateRange for whichever one can
 * be shortened so it stops overlapping.
 */
package io.timetrack.timetrackapp.ui.activities.conflict;

import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.util.DateRange;

import java.util.ArrayList;
import java.util.Date;

public class ActivityLogIntervalConflict extends ActivityLogConflict {

    private ActivityLogInterval currentInterval;

    public ActivityLogIntervalConflict() {
        super();
    }

    public ActivityLogInterval getCurrentInterval() {
        return currentInterval;
    }

    public void setCurrentInterval(ActivityLogInterval currentInterval) {
        this.currentInterval = currentInterval;
    }

    /**
     * Rebuilds the list on each call, so earlier options are discarded. With current [10,20] and
     * intersecting [15,25], the intersecting one starts inside current and runs past it, giving
     * intersecting [20,25]. Current ends inside the other, giving current [10,15]. If intersecting
     * lies wholly inside current, neither trim applies and only LEAVE_AS_IS is offered.
     */
    public void setup() {
        resolutions = new ArrayList<>();
        resolutions.add(new Resolution(Resolution.ResolutionType.LEAVE_AS_IS, null));

        // Intersecting interval:
        Date from = getIntersectingInterval().getFrom();
        Date to = getIntersectingInterval().getTo();
        // Start is inclusive and end exclusive here, so an interval starting exactly where current
        // ends does not count as starting inside it.
        if (from.compareTo(getCurrentInterval().getFrom()) >= 0 &&
                from.compareTo(getCurrentInterval().getTo()) < 0) {
            // Move the start to the end of the current interval
            if (to.compareTo(getCurrentInterval().getTo()) > 0) {
                resolutions.add(new Resolution(Resolution.ResolutionType.CHANGE_INTERSECTING_INTERVAL,
                        new DateRange(
                                getCurrentInterval().getTo(),
                                getIntersectingInterval().getTo())
                ));
            }
        } else if (to.compareTo(getCurrentInterval().getFrom()) >= 0 &&
                to.compareTo(getCurrentInterval().getTo()) <= 0) {
            resolutions.add(new Resolution(Resolution.ResolutionType.CHANGE_INTERSECTING_INTERVAL,
                    new DateRange(
                            getIntersectingInterval().getFrom(),
                            getCurrentInterval().getFrom())
            ));
        }

        // Current interval:
        from = getCurrentInterval().getFrom();
        to = getCurrentInterval().getTo();
        if (from.compareTo(getIntersectingInterval().getFrom()) >= 0 && from.compareTo(
                getIntersectingInterval().getTo()) < 0) {
            if (getIntersectingInterval().getTo().compareTo(getCurrentInterval().getTo()) < 0) {
                resolutions.add(new Resolution(Resolution.ResolutionType.CHANGE_CURRENT_INTERVAL,
                        new DateRange(
                                getIntersectingInterval().getTo(),
                                getCurrentInterval().getTo())
                ));
            }
        } else if (to.compareTo(getIntersectingInterval().getFrom()) >= 0 && to.compareTo(
                getIntersectingInterval().getTo()) <= 0) {
            // Skips a range that would start and end at the same instant.
            if (!getCurrentInterval().getFrom().equals(getIntersectingInterval().getFrom())) {
                resolutions.add(new Resolution(Resolution.ResolutionType.CHANGE_CURRENT_INTERVAL,
                        new DateRange(
                                getCurrentInterval().getFrom(),
                                getIntersectingInterval().getFrom())
                ));
            }
        }
    }

}
