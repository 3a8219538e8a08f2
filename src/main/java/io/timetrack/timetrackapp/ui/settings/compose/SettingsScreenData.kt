/*
 * Holds one immutable snapshot of everything a settings screen shows, with a default value for
 * every field. Each list-style setting is a pair of fields: a String with the selected value and a
 * List of ListPreferenceOption with the available choices. On/off settings are plain Booleans.
 * Because this is a data class, a changed screen state is made with copy(), and equality compares
 * every field, so two snapshots holding the same values are equal.
 */
package io.timetrack.timetrackapp.ui.settings.compose

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Chosen values stay Strings even when they look numeric, such as minDuration "0", typesPerRow "4"
 * or firstDayOfWeek "1". Every options list defaults to empty, so a list setting has no choices to
 * show until a copy supplies them.
 */
@StabilityInferred(parameters = 0)
data class SettingsScreenData(
    val showPomodoroSettings: Boolean = true,
    val showCountdownSettings: Boolean = true,
    val isAutoThemeMode: Boolean = false,
    val actionOnStart: String = "pause",
    val actionOnStartOptions: List<ListPreferenceOption> = emptyList(),
    val minDuration: String = "0",
    val minDurationOptions: List<ListPreferenceOption> = emptyList(),
    val primaryTimer: String = "running",
    val primaryTimerOptions: List<ListPreferenceOption> = emptyList(),
    val secondaryTimer: String = "none",
    val secondaryTimerOptions: List<ListPreferenceOption> = emptyList(),
    val notificationBarActivities: String = "running",
    val notificationBarActivitiesOptions: List<ListPreferenceOption> = emptyList(),
    val typesPerRow: String = "4",
    val typesPerRowOptions: List<ListPreferenceOption> = emptyList(),
    val pieViewMode: String = "types",
    val pieViewModeOptions: List<ListPreferenceOption> = emptyList(),
    val historyOrder: String = "desc",
    val historyOrderOptions: List<ListPreferenceOption> = emptyList(),
    val multiDay: String = "main",
    val multiDayOptions: List<ListPreferenceOption> = emptyList(),
    val themeMode: String = "auto",
    val themeModeOptions: List<ListPreferenceOption> = emptyList(),
    val appTheme: String = "light",
    val appThemeOptions: List<ListPreferenceOption> = emptyList(),
    val dayTheme: String = "light",
    val dayThemeOptions: List<ListPreferenceOption> = emptyList(),
    val nightTheme: String = "dark",
    val nightThemeOptions: List<ListPreferenceOption> = emptyList(),
    val firstDayOfWeek: String = "1",
    val firstDayOfWeekOptions: List<ListPreferenceOption> = emptyList(),
    val dayOffset: String = "0",
    val dayOffsetOptions: List<ListPreferenceOption> = emptyList(),
    val widgetTheme: String = "dark",
    val widgetThemeOptions: List<ListPreferenceOption> = emptyList(),
    val actionOnIntersection: String = "none",
    val actionOnIntersectionOptions: List<ListPreferenceOption> = emptyList(),
    val notificationBarFontColor: String = "system",
    val notificationBarFontColorOptions: List<ListPreferenceOption> = emptyList(),
    val languageCode: String = "",
    val languageCodeOptions: List<ListPreferenceOption> = emptyList(),
    val durationFormat: String = "colon",
    val durationFormatOptions: List<ListPreferenceOption> = emptyList(),
    val timePickerInterval: String = "1",
    val timePickerIntervalOptions: List<ListPreferenceOption> = emptyList(),
    val showFullPath: Boolean = false,
    val warnOnStartStop: Boolean = false,
    val displayDataInSlices: Boolean = true,
    val groupsOnActivitiesTab: Boolean = true,
    val reportIntersection: Boolean = true,
    val displaySeconds: Boolean = false,
    val csvGroupSeparateColumn: Boolean = false,
    val displaySecondsInReport: Boolean = false,
    val keepScreenOn: Boolean = false,
    val floatingTimerEnabled: Boolean = false,
    val commentAutosuggest: Boolean = false,
    val topTabBar: Boolean = false,
    val fullSearch: Boolean = true,
    val showOldPicker: Boolean = false,
    val useComposeActivities: Boolean = true,
    val sendUsageStats: Boolean = true,
    val watchShowIcons: Boolean = true,
    val watchGridLayout: Boolean = false,
    val watchShowTypeNames: Boolean = true,
    val watchWarnOnStart: Boolean = true,
    val watchLoggingEnabled: Boolean = false
) {
    // Gives callers a named entry point for the starting state instead of calling the constructor
    // directly.
    companion object {
        /**
         * Calls the primary constructor with no arguments, so each call returns a new instance in
         * which every field takes the default declared above and every options list is empty.
         */
        fun default() = SettingsScreenData()
    }
}
