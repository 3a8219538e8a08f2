package io.timetrack.timetrackapp.core.managers.event;

import io.timetrack.timetrackapp.core.model.ActivityLogInterval;

import java.util.Date;

/**
 * Immutable stop event with the same shape as PauseLogEvent. Its pomodoro kind is always None, and
 * duration is stored as passed rather than computed.
 */
public class StopLogEvent extends AbstractLogEvent {
    private final Long duration;
    private final Date start;
    private final Date finish;

    public StopLogEvent(Long typeId, Date start, Date finish, String comment, Long duration) {
        super(typeId, comment, ActivityLogInterval.PomodoroType.None);
        this.duration = duration;
        this.start = start;
        this.finish = finish;
    }

    public Long getDuration() {
        return duration;
    }

    public Date getFinish() {
        return finish;
    }

    public Date getStart() {
        return start;
    }
}
