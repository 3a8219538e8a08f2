package io.timetrack.timetrackapp.core.managers.event;

import io.timetrack.timetrackapp.core.model.ActivityLogInterval;

import java.util.Date;

/**
 * Immutable start event: it passes the caller's pomodoro kind to the base and adds only the start
 * time.
 */
public class StartLogEvent extends AbstractLogEvent {

    private final Date start;

    public StartLogEvent(Long typeId, Date start, String comment, ActivityLogInterval.PomodoroType type) {
        super(typeId, comment, type);
        this.start = start;
    }


    public Date getStart() {
        return start;
    }
}
