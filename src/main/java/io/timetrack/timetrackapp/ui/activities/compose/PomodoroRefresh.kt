/*
 * Recomputes the pomodoro state on the IO dispatcher and writes it back to screen data, sometimes
 * switching the timer mode.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import kotlinx.coroutines.withContext

internal suspend fun ActivitiesHelper.refreshPomodoro() {
    val currentPomodoro = screenData.pomodoro
    val (pomodoroData, shouldSwitchToPomodoro) = withContext(ioDispatcher) {
        calculatePomodoroState(currentPomodoro)
    }

    // The mode changes only from USUAL to POMODORO, and any other current mode is kept.
    val newMode = if (shouldSwitchToPomodoro && screenData.mode == TimerMode.USUAL) {
        TimerMode.POMODORO
    } else {
        screenData.mode
    }

    screenData = screenData.copy(
        mode = newMode,
        pomodoro = withCurrentFlags(pomodoroData)
    )
}
