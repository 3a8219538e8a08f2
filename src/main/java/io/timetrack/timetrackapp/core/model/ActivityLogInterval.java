/*
 * Represents one timed span of an activity. Start and end are kept both as Date objects and as
 * millisecond longs (fromTime, toTime), and getFrom/getTo rebuild a missing Date from its long.
 * setFrom/setTo keep the two forms in step. getDuration and intersectionDuration measure the span
 * and its overlap with another range. ActivityLog fills these from JSON and sums their durations.
 */
package io.timetrack.timetrackapp.core.model;

import android.util.Log;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ActivityLogInterval extends Model {
    /**
     * ActivityLog.toJson sends these out by name initial, and the log's own type by ordinal.
     */
    public enum PomodoroType {
        None, Work, ShortBreak, LongBreak, WorkReset, WorkQuit
    }

    private long activityId;
    private String comment;
    private long eventId;
    private Date from;
    private long fromSeconds;
    /**
     * Millisecond mirror of from, updated by setFrom. setFromTime alone does not replace an
     * already-set from Date.
     */
    private long fromTime;
    private PomodoroType pomodoroType = PomodoroType.None;
    private List<String> tags;
    private Date to;
    private long toSeconds;
    private long toTime;
    private long typeId;

    public ActivityLogInterval() {

    }

    public ActivityLogInterval(Date from, Date to) {
        this.from = from;
        this.to = to;
    }

    /**
     * Match on guid (null-safe), from and to. The getters are used so that Dates still null are
     * rebuilt from their millisecond values first. A match writes an info line to the Android log.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ActivityLogInterval) {
            ActivityLogInterval obj2 = (ActivityLogInterval) obj;
            if (StringUtils.equals(obj2.getGuid(), this.getGuid()) &&
                    obj2.getFrom().equals(this.getFrom()) &&
                    obj2.getTo().equals(this.getTo())) {
                Log.i("activityLogInterval", "equal");
                return true;
            } else
                return false;
        }
        return false;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Whole seconds, truncated: from 0 ms to 2500 ms gives 2.
     */
    public int getDuration() {
        return (int) ((getTo().getTime() - getFrom().getTime()) / 1000);
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    /**
     * Built lazily from fromTime the first time it is read. With fromTime unset, that is 0 ms.
     */
    public Date getFrom() {
        if (from == null) from = new Date(fromTime);
        return from;
    }

    /**
     * from must be non-null, since its time is copied into fromTime.
     */
    public void setFrom(Date from) {
        this.from = from;
        this.fromTime = from.getTime();
    }

    public long getFromSeconds() {
        return fromSeconds;
    }

    public void setFromSeconds(long fromSeconds) {
        this.fromSeconds = fromSeconds;
    }

    public long getFromTime() {
        return fromTime;
    }

    public void setFromTime(long fromTime) {
        this.fromTime = fromTime;
    }

    public PomodoroType getPomodoroType() {
        return pomodoroType;
    }

    public void setPomodoroType(PomodoroType pomodoroType) {
        this.pomodoroType = pomodoroType;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Date getTo() {
        // Same lazy rebuild as getFrom, using toTime.
        if (to == null) to = new Date(toTime);
        return to;
    }

    public void setTo(Date to) {
        this.to = to;
        this.toTime = to.getTime();
    }

    public long getToSeconds() {
        return toSeconds;
    }

    public void setToSeconds(long toSeconds) {
        this.toSeconds = toSeconds;
    }

    public long getToTime() {
        return toTime;
    }

    public void setToTime(long toTime) {
        this.toTime = toTime;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    /**
     * Overlap in milliseconds between this span and [from, to]. It reads the from and to fields
     * directly, so both must already be set. For this span 10–20: query 15–30 gives max(0,
     * 20−15)=5; query 0–12 gives 12−10=2; query 25–30 gives 0; query 0–5 gives 0.
     */
    public long intersectionDuration(Date from, Date to) {
        if (this.from.getTime() <= from.getTime()) {
            if (to.getTime() < this.to.getTime()) {
                return to.getTime() - from.getTime();
            }
            return Math.max(0, this.to.getTime() - from.getTime());
        } else if (to.getTime() > this.from.getTime()) {
            if (to.getTime() > this.to.getTime()) {
                return this.to.getTime() - this.from.getTime();
            }
            return to.getTime() - this.from.getTime();
        }
        return 0;
    }
}
