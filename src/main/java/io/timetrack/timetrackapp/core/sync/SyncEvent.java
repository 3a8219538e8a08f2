package io.timetrack.timetrackapp.core.sync;

/**
 * Posted after a sync or restore wrote data locally. Listeners reload when types or logs changed;
 * goal notifications are rescheduled when the sync invalidated intervals.
 */
public class SyncEvent {

    private final int numberOfTypesChanged;
    private final int numberOfLogsChanged;
    private final boolean needRescheduleGoalNotifications;

    /**
     * The goal, field and todo counts are part of the report but no listener needs them.
     */
    public SyncEvent(int numberOfTypesChanged, int numberOfLogsChanged, int numberOfGoalsChanged,
                     int numberOfFieldsChanged, int numberOfTodosChanged, boolean needRescheduleGoalNotifications) {
        this.numberOfTypesChanged = numberOfTypesChanged;
        this.numberOfLogsChanged = numberOfLogsChanged;
        this.needRescheduleGoalNotifications = needRescheduleGoalNotifications;
    }

    public int getNumberOfLogsChanged() {
        return numberOfLogsChanged;
    }

    public int getNumberOfTypesChanged() {
        return numberOfTypesChanged;
    }

    public boolean isNeedRescheduleGoalNotifications() {
        return needRescheduleGoalNotifications;
    }
}
