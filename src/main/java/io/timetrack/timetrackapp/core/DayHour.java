package io.timetrack.timetrackapp.core;

import java.util.Objects;

/**
 * One reminder slot: a day of the week in Calendar numbering (1 = Sunday to 7 = Saturday) and an
 * hour of the day (0 to 23). Equal day and hour make equal slots.
 */
public class DayHour {
    private int day;
    private int hour;

    public DayHour(int day, int hour) {
        this.day = day;
        this.hour = hour;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DayHour)) return false;
        DayHour that = (DayHour) o;
        return day == that.day && hour == that.hour;
    }

    @Override
    public int hashCode() {
        return Objects.hash(day, hour);
    }
}
