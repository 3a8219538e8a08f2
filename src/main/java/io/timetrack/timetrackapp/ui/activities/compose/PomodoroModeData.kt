/*
 * Bundles a pomodoro state with its settings and the work and break type lists shown in that mode.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import io.timetrack.timetrackapp.ui.common.TypeItemData

data class PomodoroModeData(
    val pomodoroData: PomodoroData,
    val settings: PomodoroSettingsData,
    val workTypes: List<TypeItemData>,
    val breakTypes: List<TypeItemData>
)
