package io.timetrack.timetrackapp.ui.activities.compose

import io.timetrack.timetrackapp.ui.common.TypeItemData

/**
 * Data class for Pomodoro settings.
 */
data class PomodoroSettingsData(
    val pomodoroLengthMinutes: Int = 25,
    val shortBreakMinutes: Int = 5,
    val longBreakMinutes: Int = 15,
    val numberOfCycles: Int = 4,
    val dailyGoal: Int = 5,
    val workTypesSummary: String = "",
    val breakTypesSummary: String = "",
    val allTypes: List<TypeItemData> = emptyList(),
    val selectedWorkTypeGuids: Set<String> = emptySet(),
    val selectedBreakTypeGuids: Set<String> = emptySet(),
    val strictMode: Boolean = false,
    val stopOnBreak: Boolean = true,
)
