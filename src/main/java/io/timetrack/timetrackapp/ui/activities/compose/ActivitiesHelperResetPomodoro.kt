/*
 * Loads then resets the pomodoro view model on the IO dispatcher, and does nothing when no model
 * is set.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import kotlinx.coroutines.withContext

internal suspend fun ActivitiesHelper.resetPomodoro() {
    withContext(ioDispatcher) {
        pomodoroViewModel?.let { model ->
            model.load()
            model.pressedReset()
        }
    }
}
