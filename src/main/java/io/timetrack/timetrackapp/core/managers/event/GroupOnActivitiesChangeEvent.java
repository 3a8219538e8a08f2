package io.timetrack.timetrackapp.core.managers.event;

/**
 * Adds no members; the event type is always UNDEFINED.
 */
public class GroupOnActivitiesChangeEvent extends AbstractChangeEvent {
}
