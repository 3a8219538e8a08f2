/*
 * Reminder settings: an on/off switch that starts off, a RemindWhen choice defaulting to ALWAYS,
 * an interval defaulting to 15, and a set of DayHour slots.
 */
package io.timetrack.timetrackapp.core.model;

import io.timetrack.timetrackapp.core.DayHour;

import java.util.HashSet;
import java.util.Set;

public class RemindSettings {

    public enum RemindWhen {ALWAYS, WHEN_RUNNING, WHEN_NOT_RUNNING}

    private boolean enabled;
    /**
     * Starts empty. As a HashSet it relies on DayHour's equals and hashCode to drop duplicate
     * slots, and the setter swaps in the caller's set by reference.
     */
    private Set<DayHour> dayHours = new HashSet<>();
    private int interval = 15;
    private RemindWhen when = RemindWhen.ALWAYS;

    public Set<DayHour> getDayHours() {
        return dayHours;
    }

    public int getInterval() {
        return interval;
    }

    public RemindWhen getWhen() {
        return when;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDayHours(Set<DayHour> dayHours) {
        this.dayHours = dayHours;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setWhen(RemindWhen when) {
        this.when = when;
    }
}
