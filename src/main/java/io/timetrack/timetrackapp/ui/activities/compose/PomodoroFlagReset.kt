package io.timetrack.timetrackapp.ui.activities.compose

internal fun ActivitiesHelper.clearPomodoroReset() {
    // Sets isReset to false on the pomodoro state, leaving every other screen field unchanged.
    screenData = screenData.copy(
        pomodoro = screenData.pomodoro.copy(isReset = false)
    )
}
