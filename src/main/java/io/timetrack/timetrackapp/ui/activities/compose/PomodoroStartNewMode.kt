/*
 * Marks a new pomodoro mode start in both the helper flag and the screen data.
 */
package io.timetrack.timetrackapp.ui.activities.compose

internal fun ActivitiesHelper.startNewPomodoroMode() {
    isStartNewMode = true
    screenData = screenData.copy(
        pomodoro = screenData.pomodoro.copy(isStartNewMode = true)
    )
}
