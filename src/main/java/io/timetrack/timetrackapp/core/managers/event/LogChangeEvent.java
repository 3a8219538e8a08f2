package io.timetrack.timetrackapp.core.managers.event;

import io.timetrack.timetrackapp.core.model.ActivityLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports added, updated or deleted activity logs, optionally with the log as it was before the
 * change and a flag for watch-originated sync. The three- and four-argument constructors always
 * store a non-null set.
 */
public class LogChangeEvent extends AbstractChangeEvent {

    private Set<ActivityLog> activityLogs;
    private ActivityLog previousLog;

    private boolean fromWatchSync; // flag that indicates if this entity sync is coming from the Watch

    /**
     * Leaves activityLogs null and the type UNDEFINED, unlike the other constructors.
     */
    public LogChangeEvent() {

    }

    public LogChangeEvent(ChanveEventType eventType, Set<ActivityLog> logs, ActivityLog previousLog, boolean fromWatchSync) {
        this(eventType, logs, previousLog);
        this.fromWatchSync = fromWatchSync;
    }

    public LogChangeEvent(ChanveEventType eventType, Set<ActivityLog> logs, ActivityLog previousLog) {
        super(eventType);
        // Copying into a new HashSet keeps later changes to the caller's set out of the event; a
        // null argument becomes an empty set.
        this.activityLogs = logs != null ? new HashSet<>(logs) : new HashSet<>();
        this.previousLog = previousLog;
    }

    public Set<ActivityLog> getActivityLogs() {
        return activityLogs;
    }


    public ActivityLog getPreviousLog() {
        return previousLog;
    }

    public boolean isFromWatchSync() {
        return fromWatchSync;
    }
}
