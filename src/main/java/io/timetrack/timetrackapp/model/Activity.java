/*
 * Domain record for one tracked activity: an id, a guid, an optional start time, its type, and a
 * list of intervals whose durations add up to the activity's total duration.
 */
package io.timetrack.timetrackapp.model;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class Activity extends Model {
    private Date start;
    private ActivityType type;
    private List<ActivityInterval> intervals;

    public Activity() { }

    /**
     * Expects every value as a string; "id" must be present and numeric or parseLong throws.
     * "start" is epoch milliseconds, so "1000" becomes one second after the epoch; without it
     * start stays null.
     */
    public Activity(Map activityData) {
        setId(Long.parseLong((String) activityData.get("id")));
        setGuid((String) activityData.get("guid"));
        if (activityData.containsKey("start")) {
            Long startDate = Long.parseLong((String) activityData.get("start"));
            setStart(new Date(startDate));
        }
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public ActivityType getType() {
        return type;
    }

    public void setType(ActivityType type) {
        this.type = type;
    }

    /**
     * Returns 0 when intervals is null or empty; otherwise the sum of each interval's duration.
     */
    public long getDuration() {
        long duration = 0;
        if (intervals != null) {
            for (ActivityInterval interval : intervals) {
                duration += interval.getDuration();
            }
        }
        return duration;
    }
}
