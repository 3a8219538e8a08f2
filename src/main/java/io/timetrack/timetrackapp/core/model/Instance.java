/*
 * Instance holds one occurrence of a calendar event from the Android calendar provider's Instances
 * table, plus an optional link to an ApplicationEvent. INSTANCES_PROJECTION lists the columns to
 * query. The class has no code that reads a cursor, so rows are copied in through the setters.
 */
package io.timetrack.timetrackapp.core.model;

import android.provider.CalendarContract.Instances;

import java.util.Date;

public class Instance {
    /**
     * Column indices follow the array order: 0 id, 1 title, 2 begin, 3 end, 4 event id, 5 calendar
     * id, 6 calendar display name, 7 calendar color.
     */
    public static final String[] INSTANCES_PROJECTION = new String[] {
            Instances._ID,
            Instances.TITLE,
            Instances.BEGIN,

            Instances.END,
            Instances.EVENT_ID,
            Instances.CALENDAR_ID,
            Instances.CALENDAR_DISPLAY_NAME,
            Instances.CALENDAR_COLOR,
    };

    /**
     * Not part of the projection; it is only set through setApplicationEvent.
     */
    private ApplicationEvent applicationEvent;

    private int calendarColor;
    private Long calendarId;

    private String calendarTitle;

    private Long eventId;
    /**
     * BEGIN and END in the provider are epoch milliseconds and are held here as Date values.
     */
    private Date from;

    private Long id;

    private String title;
    private Date to;

    public ApplicationEvent getApplicationEvent() {
        return applicationEvent;
    }

    public int getCalendarColor() {
        return calendarColor;
    }

    public Long getCalendarId() {
        return calendarId;
    }

    public String getCalendarTitle() {
        return calendarTitle;
    }

    public Long getEventId() {
        return eventId;
    }

    public Date getFrom() {
        return from;
    }
    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Date getTo() {
        return to;
    }

    public void setApplicationEvent(ApplicationEvent applicationEvent) {
        this.applicationEvent = applicationEvent;
    }

    public void setCalendarColor(int calendarColor) {
        this.calendarColor = calendarColor;
    }

    public void setCalendarId(Long calendarId) {
        this.calendarId = calendarId;
    }

    public void setCalendarTitle(String calendarTitle) {
        this.calendarTitle = calendarTitle;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo(Date to) {
        this.to = to;
    }
}
