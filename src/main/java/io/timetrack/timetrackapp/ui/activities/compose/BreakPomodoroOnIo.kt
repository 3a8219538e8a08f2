/*
 * Reloads the pomodoro view model and then presses break, both on the helper's IO dispatcher.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import kotlinx.coroutines.withContext

internal class BreakPomodoroOnIo(
    private val helper: ActivitiesHelper,
) {
    suspend operator fun invoke() {
        withContext(helper.ioDispatcher) {
            // With no view model set, neither call runs.
            helper.pomodoroViewModel?.let {
                it.load()
                it.pressedBreak()
            }
        }
    }
}
