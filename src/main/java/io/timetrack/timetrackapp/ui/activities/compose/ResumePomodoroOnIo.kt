/*
 * Reloads the pomodoro view model and then presses resume, both on the helper's IO dispatcher.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import kotlinx.coroutines.withContext

internal class ResumePomodoroOnIo(
    private val helper: ActivitiesHelper,
) {
    suspend operator fun invoke() {
        withContext(helper.ioDispatcher) {
            // A null view model makes this a no-op.
            helper.pomodoroViewModel?.let {
                it.load()
                it.pressedResume()
            }
        }
    }
}
