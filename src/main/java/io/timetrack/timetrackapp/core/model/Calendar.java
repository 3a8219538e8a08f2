/*
 * Holds a device calendar's id and title as final values; the id is a boxed Long and may be null.
 */
package io.timetrack.timetrackapp.core.model;

/**
 * A calendar of the device's calendar provider.
 */
public class Calendar {
    private final Long id;
    private final String title;

    public Calendar(Long id, String title) {
        this.id = id;
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
