/*
 * Pairs a Calendar with its CalendarSetting so both can be passed around together.
 */
package io.timetrack.timetrackapp.core.model;

public class CalendarAndSettings {
    private Calendar calendar;
    private CalendarSetting setting;

    public Calendar getCalendar() {
        return calendar;
    }

    public CalendarSetting getSetting() {
        return setting;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setSetting(CalendarSetting setting) {
        this.setting = setting;
    }
}
