package io.timetrack.timetrackapp.core.managers.event;

import io.timetrack.timetrackapp.core.model.ActivityLogInterval;

import java.util.Date;

/**
 * Posted when a paused log runs again. finish is null, as the log has not ended.
 */
public class ResumeLogEvent extends AbstractLogEvent {

    private final Date start;
    private final Date finish;

    public ResumeLogEvent(Long typeId, Date start, Date finish, String comment, ActivityLogInterval.PomodoroType type) {
        super(typeId, comment, type);
        this.start = start;
        this.finish = finish;
    }

    public Date getFinish() {
        return finish;
    }

    public Date getStart() {
        return start;
    }
}
