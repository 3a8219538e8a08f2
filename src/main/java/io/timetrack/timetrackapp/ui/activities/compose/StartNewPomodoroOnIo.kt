/*
 * Reloads the pomodoro view model and then presses start-new on the helper's IO dispatcher.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import kotlinx.coroutines.withContext

internal class StartNewPomodoroOnIo(
    private val helper: ActivitiesHelper,
) {
    suspend operator fun invoke() {
        // The caller suspends until both calls finish, and a null view model skips them.
        withContext(helper.ioDispatcher) {
            helper.pomodoroViewModel?.let {
                it.load()
                it.pressedStartNew()
            }
        }
    }
}
