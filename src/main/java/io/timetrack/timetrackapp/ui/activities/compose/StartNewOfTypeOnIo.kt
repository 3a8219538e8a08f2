/*
 * Passes the type given at construction to the view model's startNew on the helper's IO
 * dispatcher, without reloading first.
 */
package io.timetrack.timetrackapp.ui.activities.compose

import io.timetrack.timetrackapp.core.model.Type
import kotlinx.coroutines.withContext

internal class StartNewOfTypeOnIo(
    private val helper: ActivitiesHelper,
    private val type: Type,
) {
    suspend operator fun invoke() {
        withContext(helper.ioDispatcher) {
            helper.pomodoroViewModel?.startNew(type)
        }
    }
}
