/*
 * Wraps a no-argument callback so that run() invokes it on demand.
 */
package io.timetrack.timetrackapp.ui.activities.compose

class PomodoroActionRunner(private val action: () -> Unit) {
    fun run() = action.invoke()
}
