package io.timetrack.timetrackapp.core.managers;

import io.timetrack.timetrackapp.core.model.ApplicationEvent;

/**
 * The app's own records of calendar events: which activity type an event of the calendar
 * provider belongs to.
 */
public interface EventManager {

    /**
     * The record for a calendar provider event id, or null.
     */
    ApplicationEvent findByCalendarItemId(Long eventId);

    void save(ApplicationEvent event);
}
