package io.timetrack.timetrackapp.core.managers.event;

import io.timetrack.timetrackapp.core.model.ActivityLogInterval;

/**
 * Immutable base for start, stop and pause log events, holding the type id, comment and pomodoro
 * kind. All three are final and set once by the constructor; it does not extend
 * AbstractChangeEvent, so it has no change kind or sync flag.
 */
public class AbstractLogEvent {
    private final Long typeId;
    private final String comment;
    private final ActivityLogInterval.PomodoroType pomodoroType;

    public AbstractLogEvent(Long typeId, String comment, ActivityLogInterval.PomodoroType pomodoroType) {
        this.typeId = typeId;
        this.comment = comment;
        this.pomodoroType = pomodoroType;
    }


    public String getComment() {
        return comment;
    }

    public ActivityLogInterval.PomodoroType getPomodoroType() {
        return pomodoroType;
    }

    public Long getTypeId() {
        return typeId;
    }
}
