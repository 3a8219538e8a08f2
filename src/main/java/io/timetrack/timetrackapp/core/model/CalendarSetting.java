/*
 * Per-calendar options: the target calendar id, whether to save entries and their comments to it,
 * and a list of type strings. The calendar id is a boxed Long, so it stays null until set.
 */
package io.timetrack.timetrackapp.core.model;

import java.util.List;

public class CalendarSetting {
    private Long calendarId;
    private boolean saveComment;
    private boolean saveToCalendar;
    /**
     * Plain string list, stored and returned as given.
     */
    private List<String> types;

    public Long getCalendarId() {
        return calendarId;
    }

    public boolean isSaveComment() {
        return saveComment;
    }

    public boolean isSaveToCalendar() {
        return saveToCalendar;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setCalendarId(Long calendarId) {
        this.calendarId = calendarId;
    }

    public void setSaveComment(boolean saveComment) {
        this.saveComment = saveComment;
    }

    public void setSaveToCalendar(boolean saveToCalendar) {
        this.saveToCalendar = saveToCalendar;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }
}
