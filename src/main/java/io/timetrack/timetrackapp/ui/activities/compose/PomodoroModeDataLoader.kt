/*
 * Builds the pomodoro mode bundle from a recalculated state plus the current settings and type
 * trees.
 */
package io.timetrack.timetrackapp.ui.activities.compose

internal fun ActivitiesHelper.buildPomodoroModeData(currentPomodoro: PomodoroData): PomodoroModeData {
    // Keeps only the recalculated state and drops the switch-to-pomodoro flag that the same call
    // also returns.
    val (pomodoroData) = calculatePomodoroState(currentPomodoro)

    return PomodoroModeData(
        pomodoroData = pomodoroData,
        settings = buildPomodoroSettingsData(),
        workTypes = typeTreeMapper.buildPomodoroWorkTypeTree(),
        breakTypes = typeTreeMapper.buildPomodoroBreakTypeTree()
    )
}
