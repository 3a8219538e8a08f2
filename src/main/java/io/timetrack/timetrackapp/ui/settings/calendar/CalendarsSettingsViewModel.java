/*
 * Loads the list of all calendars with their settings from the calendar manager and tells the
 * listener when it is replaced; the list is null until load runs. The adapter reads the list
 * through getCalendarAndSettings to size and fill section 1.
 */
package io.timetrack.timetrackapp.ui.settings.calendar;

import io.timetrack.timetrackapp.core.managers.impl.DefaultCalendarManager;
import io.timetrack.timetrackapp.core.model.CalendarAndSettings;

import java.util.List;

public class CalendarsSettingsViewModel {

    private final DefaultCalendarManager calendarManager;
    private final Listener listener;
    /**
     * Package-visible and replaced as a whole on each load.
     */
    List<CalendarAndSettings> calendarAndSettings;

    public CalendarsSettingsViewModel(DefaultCalendarManager calendarManager, Listener listener) {
        this.calendarManager = calendarManager;
        this.listener = listener;
    }

    public List<CalendarAndSettings> getCalendarAndSettings() {
        return calendarAndSettings;
    }

    public void load() {
        this.calendarAndSettings = this.calendarManager.getCalendarsAndSettings();
        listener.onModelChange(this);
    }

    public interface Listener {
        void onModelChange(CalendarsSettingsViewModel viewModel);
    }

}
