package io.timetrack.timetrackapp.ui.activities.compose

import androidx.compose.runtime.Stable

@Stable
data class ActivitiesScreenData(
    val mode: TimerMode = TimerMode.POMODORO,
    val pomodoro: PomodoroData = PomodoroData(),
    val countdown: CountdownData = CountdownData(),
    val pomodoroSettings: PomodoroSettingsData = PomodoroSettingsData(),
    val types: List<TypeItem> = emptyList(),
    val activities: List<ActivityItem> = emptyList(),
    val typesPerRow: Int = 4,
    val isPremiumUser: Boolean = true,
    val occurrenceSnackbar: OccurrenceSnackbarData = OccurrenceSnackbarData(),
    val todo: TodoData = TodoData()
)
