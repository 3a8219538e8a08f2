/*
 * Quits the pomodoro view model on the helper's IO dispatcher, without reloading it first.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import kotlinx.coroutines.withContext

internal class QuitPomodoroOnIo(
    private val helper: ActivitiesHelper,
) {
    suspend operator fun invoke() {
        withContext(helper.ioDispatcher) {
            helper.pomodoroViewModel?.quit()
        }
    }
}
